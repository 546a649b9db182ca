/*
 * Reads a text asset holding a 17x17x17 RGB lookup cube into one flat float array of 17*17*17*3 =
 * 14,739 values. Each non-blank line supplies one entry as three numbers, placed by the line's
 * running count. Any failure is caught and printed, and the array is returned as filled so far,
 * with untouched entries left at 0.
 */
package com.lemon.libgraphic.bridging;

import android.content.res.AssetManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CubeExtractor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static AssetManager sAssetManager;
    private static final String TAG = "CubeExtractor";

    private static final int CUBE_SIZE = 17;
    private static final int COLOR_CHANNELS = 3; // rgb

    public float[] getCube(String cubeFileName) {
        if (PatchProxy.isSupport(new Object[]{cubeFileName}, this, changeQuickRedirect, false, 3350, new Class[]{String.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{cubeFileName}, this, changeQuickRedirect, false, 3350, new Class[]{String.class}, float[].class);
        }
        int size = CUBE_SIZE * CUBE_SIZE * CUBE_SIZE * COLOR_CHANNELS;
        float[] cube = new float[size];

        InputStream inputStream = null;
        try {
            inputStream = sAssetManager.open(cubeFileName);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String mLine;
            float[] vertex = new float[3];
            int indexCn = 0;
            while ((mLine = bufferedReader.readLine()) != null) {
                if (mLine.trim().length() > 0) {
                    // Splits on single spaces, so tokens must be separated by exactly one space;
                    // only the first three tokens are read, and a line with fewer than three
                    // throws.
                    String[] rgb = mLine.split(" ");
                    for (int i = 0; i < vertex.length; i++) {
                        vertex[i] = Float.valueOf(rgb[i]);
                    }
                    // 把3D纹理数据转换为一维数据存储。
                    int x = indexCn % (CUBE_SIZE * CUBE_SIZE) % CUBE_SIZE;
                    int y = indexCn / (CUBE_SIZE * CUBE_SIZE);
                    int z = indexCn % (CUBE_SIZE * CUBE_SIZE) / CUBE_SIZE;

                    // x has stride 1, y stride 17 and z stride 289. For count 18: x = 1, y = 0, z
                    // = 1, giving index (0 + 289 + 1)*3 = 870. For count 289: x = 0, y = 1, z = 0,
                    // giving 51.
                    int index = (y * CUBE_SIZE + z * CUBE_SIZE * CUBE_SIZE + x) * COLOR_CHANNELS;
                    cube[index] = vertex[0];
                    cube[index + 1] = vertex[1];
                    cube[index + 2] = vertex[2];

                    // Blank lines do not advance the count, so they shift nothing.
                    indexCn++;
                }
            }

            inputStream.close();

        } catch (Exception e) {
            // Also reached for a null asset manager, a missing file, a bad number, or a count past
            // 4913, which indexes beyond the array.
            e.printStackTrace();
        }

        return cube;
    }
}
