/*
 * A GL filter that draws an effect from a SwitchFaceInfo: a pass-through vertex shader plus the
 * effect's own fragment shader, images and optional mask loaded from the effect directory. onInit
 * looks up one "locationN" uniform per target, one "angleN" uniform per angle slot, and
 * "m_orientation". Each onDraw then fills those uniforms from the current faceData and rotation.
 * Faces that are not detected get zero points.
 */
package com.lemon.faceu.openglfilter.gpuimage.switchface;

import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchFaceNet extends GPUImageFilterE {
    public static ChangeQuickRedirect changeQuickRedirect;
    SwitchFaceInfo info;
    String dirPath;
    /**
     * The vertex shader only copies position and texture coordinate through. Image and mask paths
     * are joined to dirPath with "/", and setupFilter runs last, after all images are added.
     */
    public SwitchFaceNet(String dirPath, SwitchFaceInfo info) {
        super(dirPath,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                info.fragmentShader);
        this.info = info;
        this.dirPath = dirPath;
        for (int i = 0; i < this.info.imagePaths.length; ++i) {
            addImage(this.dirPath + "/" + this.info.imagePaths[i]);
        }
        if (!StringUtils.isEmpty(this.info.maskImage)) {
            setMaskImage(Uri.parse(this.dirPath + "/" + this.info.maskImage));
        }
        setupFilter();
    }

    /**
     * Sized in onInit from targets.size() and angleCount, so onDraw's loops match the info's lists
     * index for index.
     */
    int[] locationUniforms;
    int[] angleUniforms;
    int orientationUniform;

    /**
     * Must run before onDraw, which reads these arrays. A name absent from the shader yields -1,
     * and GL ignores uniform writes to -1.
     */
    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        locationUniforms = new int[info.targets.size()];
        for (int i = 0; i < info.targets.size(); ++i) {
            locationUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }

        angleUniforms = new int[info.angleCount];
        for (int i = 0; i < info.angleCount; ++i) {
            angleUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "angle" + i);
        }
        orientationUniform = GLES20.glGetUniformLocation(getProgram(), "m_orientation");
    }

    /**
     * Shared zero point that is sent for targets whose face is not present.
     */
    final PointF origin = new PointF(0, 0);

    @Override
    public void onDraw(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2375, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2375, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDraw(textureId);

        // Maps rotation 0, 1, 2, 3 to orientation 3, 1, 4, 2; any other value leaves 0.
        int orientation = 0;
        switch (rotation) {
            case 0:
                orientation = 3;
                break;
            case 1:
                orientation = 1;
                break;
            case 2:
                orientation = 4;
                break;
            case 3:
                orientation = 2;
                break;
        }

        if (-1 != orientationUniform) {
            setIntUniform(orientationUniform, orientation);
        }
        for (int i = 0; i < locationUniforms.length; ++i) {
            SwitchFaceInfo.FaceTarget target = info.targets.get(i);
            // A target that names a face beyond those detected gets (0, 0). For example, with one
            // face found, a target with faceIndex 1 gets the origin.
            if (target.faceIndex >= faceData.faceCount) {
                setPointUniform(locationUniforms[i], origin);
            } else {
                setPointLocation(locationUniforms[i], target.faceIndex, target.pointIndex);

            }
        }

        // Angle slot i uses face i. Slots past faceCount get (0, 0).
        for (int i = 0; i < angleUniforms.length; ++i) {
            if (i >= faceData.faceCount) {
                setPointUniform(angleUniforms[i], new PointF(0, 0));
            } else {
                PointF[] points = faceData.getFacePoints(i);
                // The vector p runs from point 46 to point 43. cos is its cosine with straight up
                // (0, -1), which reduces to -p.y / |p|. acos gives 0 to π, and the sign is flipped
                // when p.x < 0.
                PointF p = new PointF(points[43].x - points[46].x, points[43].y - points[46].y);
                PointF up = new PointF(0, -1);
                double cos = (p.x * up.x + p.y * up.y) / Math.sqrt(up.x * up.x + up.y * up.y)
                        / Math.sqrt(p.x * p.x + p.y * p.y);
                float angle = (float) Math.acos(cos);
                if (up.x > p.x) {
                    angle = -angle;
                }
                // sin(π/2 - a), cos(π/2 - a) equals (cos a, sin a). So p = (0, -5) gives (1, 0), p
                // = (5, 0) gives (0, 1), and p = (-5, 0) gives (0, -1).
                setPointUniform(angleUniforms[i], new PointF((float) Math.sin(-angle + Math.PI / 2), (float) Math.cos(-angle + Math.PI / 2)));
            }
        }
    }

}
