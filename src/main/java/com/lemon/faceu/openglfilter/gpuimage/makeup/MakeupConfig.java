/*
 * Holds a parsed makeup description made of render passes, each pairing a shader program with
 * vertex floats and triangle indices, plus static helpers that read shader text, vertex arrays and
 * index arrays from files and map uniform type names to DataType. isValid checks that every pass
 * has what it needs to draw. Each method first asks PatchProxy whether a replacement is registered
 * on changeQuickRedirect and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MakeupConfig {
    /**
     * Passed to PatchProxy at the start of each method to decide whether that method's own body is
     * bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int version;
    public RenderPass[] renderPasses;
    public int passCount;
    public String name;

    public static final String LIPS_NAME = "lips";
    public static final String BLUSHER_NAME = "blusher";
    public static final String BROW_NAME = "brow";

    /**
     * Returns true only when there is at least one pass and every pass is drawable; the loop stops
     * at the first bad pass.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2278, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2278, new Class[0], boolean.class)).booleanValue();
        } else if (this.renderPasses == null || this.renderPasses.length <= 0) {
            return false;
        } else {
            for (RenderPass pass : this.renderPasses) {
                // One pass with no vertices, no indices, or an empty vertex or fragment source
                // fails the whole config; TextUtils.isEmpty treats null and "" alike.
                if (pass.vertices == null || pass.vertices.length <= 0 || pass.indices == null || pass.indices.length <= 0 || TextUtils.isEmpty(pass.program.vertexSource) || TextUtils.isEmpty(pass.program.fragmentSource)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reads a whole UTF-8 file line by line and rejoins the lines with '\n', so "a\r\nb" comes
     * back as "a\nb\n"; returns null when the file is missing or an IOException occurs, and "" for
     * an empty file.
     */
    public static String readText(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 2279, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 2279, new Class[]{String.class}, String.class);
        }
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        StringBuilder sb = new StringBuilder();
        try {
            in = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                // Added after every line, including the last, because readLine strips the line
                // terminators.
                sb.append('\n');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns from the catch blocks; a failure to
            // close is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }

    // The first line holds the point count, every further line two space-separated values.
    public static float[] readFloatArray(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 2280, new Class[]{String.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 2280, new Class[]{String.class}, float[].class);
        }
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // The header is parsed before any data; on an empty file readLine returns null and
            // Integer.valueOf throws NumberFormatException, which the catch blocks do not handle.
            int count = Integer.valueOf(reader.readLine()).intValue();
            // Two floats per point, interleaved x then y: a count of 3 gives a 6-element array.
            float[] data = new float[(count * 2)];
            int index = 0;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Each line is split on single spaces and only the first two fields are read; for
                // "0.5 1.25" the loop sets data[0]=0.5 and data[1]=1.25, then index moves on by 2.
                String[] ss = line.split(" ");
                int index2 = index + 1;
                data[index] = Float.valueOf(ss[0]).floatValue();
                index = index2 + 1;
                data[index2] = Float.valueOf(ss[1]).floatValue();
            }
            // If fewer lines follow than the header promises, the unfilled tail keeps its default
            // of 0.
            return data;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }

    // The first line holds the triangle count, every further line three space-separated indices.
    public static short[] readShortArray(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 2281, new Class[]{String.class}, short[].class)) {
            return (short[]) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 2281, new Class[]{String.class}, short[].class);
        }
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int count = Integer.valueOf(reader.readLine()).intValue();
            // Three indices per triangle, kept in file order: a count of 2 allocates 6 shorts.
            short[] data = new short[(count * 3)];
            int index = 0;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only the first three fields of each line are read; Short.valueOf accepts values
                // from -32768 to 32767 and throws NumberFormatException for anything outside that
                // range.
                String[] ss = line.split(" ");
                int index2 = index + 1;
                data[index] = Short.valueOf(ss[0]).shortValue();
                int index3 = index2 + 1;
                data[index2] = Short.valueOf(ss[1]).shortValue();
                index = index3 + 1;
                data[index3] = Short.valueOf(ss[2]).shortValue();
            }
            return data;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a uniform type name to DataType by exact, case-sensitive match; null, "Vec2", "float"
     * or any other name falls through to FLOAT.
     */
    public static DataType parseDataType(String dataType) {
        if (PatchProxy.isSupport(new Object[]{dataType}, null, changeQuickRedirect, true, 2282, new Class[]{String.class}, DataType.class)) {
            return (DataType) PatchProxy.accessDispatch(new Object[]{dataType}, null, changeQuickRedirect, true, 2282, new Class[]{String.class}, DataType.class);
        }
        if ("int".equals(dataType)) {
            return DataType.INT;
        }
        if ("vec2".equals(dataType)) {
            return DataType.VEC2;
        }
        if ("vec3".equals(dataType)) {
            return DataType.VEC3;
        }
        if ("vec4".equals(dataType)) {
            return DataType.VEC4;
        }
        return DataType.FLOAT;
    }

    /**
     * Value types a Uniform can declare; parseDataType can return each of the five.
     */
    public static enum DataType {
        INT,
        FLOAT,
        VEC2,
        VEC3,
        VEC4;
        
        public static ChangeQuickRedirect changeQuickRedirect;

        private DataType() {
        }
    }

    /**
     * One draw pass; isValid requires both shader sources and non-empty vertices and indices,
     * whose types match the results of readFloatArray and readShortArray.
     */
    public static class RenderPass {
        public ShaderProgram program;
        public short[] indices;
        public float[] vertices;
    }

    public static class ShaderProgram {
        public String fragmentSource;
        public String name;
        public Texture[] textures;
        public String type;
        public Uniform[] uniforms;
        public String vertexSource;
    }

    /**
     * values is an untyped array whose expected length and element type follow dataType; this
     * class does not check that the two agree.
     */
    public static class Uniform {
        public DataType dataType;
        public String name;
        public Object[] values;
    }

    /**
     * A name plus a file path; isValid does not look at textures, so a missing texture file does
     * not make a config invalid.
     */
    public static class Texture {
        public String name;
        public String path;
    }
}
