package com.lemon.pieffect;

import com.lemon.pi.IAudioEngine;
import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

/**
 * effect engine jni
 */
public class EffectEngineJNI {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载底层动态链接库
     */
    static {
        // Runs once, when the class is first initialized and before any native method here can be
        // bound. If libPIEffect.so is missing for the device ABI, this throws UnsatisfiedLinkError
        // and the class cannot be used for the rest of the process.
        System.loadLibrary("PIEffect");
    }

    /**
     * Package-private, and the class holds no instance state. Callers in com.lemon.pieffect use
     * the static methods directly and pass the long returned by CreateEffectEngine as
     * engineAdress.
     */
    EffectEngineJNI() {}

    /**
     * 创建EffectEngine
     *
     * @return effect engine address
     */
    static native long CreateEffectEngine();

    /**
     * 删除EffectEngine
     *
     * @param engineAdress effect engine address
     */
    static native void DeleteEffectEngine(long engineAdress);

    /**
     * 初始化EffectEngine
     *
     * @param engineAdress effect engine address
     * @param resourcePath effect engine resource path
     * @param audioEngine  audio engine
     * @param supportMix   whether background music supports mixing
     */
    static native void Init(long engineAdress, String resourcePath, IAudioEngine audioEngine, boolean supportMix);

    /**
     * 初始化soundtouch
     *
     * @param sampleRate audio sample rate
     * @param channels   audio channel count
     */
    static native void SoundTouchInit(int sampleRate, int channels);

    /**
     * 卸载EffectEngine
     *
     * @param engineAdress effect engine address
     */
    static native void Deinit(long engineAdress);

    /**
     * load effect engine
     *
     * @param engineAdress effect engine address
     */
    static native void Load(long engineAdress);

    /**
     * unload effect engine
     *
     * @param engineAdress effect engine address
     */
    static native void Unload(long engineAdress);

    /**
     * 加载单个特效
     * @param engineAdress effect engine address
     * @param resourcePath effect resources path
     * @param id           effect id
     */
    static native void LoadEffect(long engineAdress, String resourcePath, int id);

    /**
     * 卸载单个特效
     *
     * @param engineAdress effect engine address
     * @param id           effect id
     */
    static native void UnloadEffect(long engineAdress, String id);

    /**
     * engine resume
     *
     * @param engineAdress effect engine address
     */
    static native void Resume(long engineAdress);

    /**
     * engine pause
     *
     * @param engineAdress effect engine address
     */
    static native void Pause(long engineAdress);

    /**
     * draw current frame
     *
     * @param engineAdress    effect engine address
     * @param texture         texture id to draw
     * @param transformMatrix frame with transform matrix
     * @param timestamp       current frame timestamp
     * @param width           texture width
     * @param height          texture height
     * @param prepare_width   预期宽度
     */
    static native void DrawFrame(long engineAdress,
                                  int texture,
                                  float[] transformMatrix,
                                  double timestamp,
                                  int width,
                                  int height,
                                  int prepare_width
                                 );

    /**
     * set screen size
     *
     * @param engineAdress   effect engine address
     * @param screen_width   screen width
     * @param screen_height  screen height
     */
    static native void SetScreenSize(long engineAdress, float screen_width, float screen_height);

    /**
     * set client state
     *
     * @param engineAdress effect engine address
     * @param state        client state
     */
    static native void SetClientState(long engineAdress, String state);

    /**
     * enter new render view
     *
     * @param engineAdress effect engine address
     */
    static native void EnterNewRenderView(long engineAdress);

    /**
     * quit video edit mode
     *
     * @param engineAdress effect engine address
     */
    static native void QuitVideoEditMode(long engineAdress);

    /**
     * set whether the video or picture comes from the album
     *
     * @param engineAdress        effect engine address
     * @param isVideoPicFromAlbum boolean to mark album source
     */
    static native void SetIsVideoPicFromAlbum(long engineAdress, boolean isVideoPicFromAlbum);

    /**
     * set is or not front camera
     *
     * @param engineAdress       effect engine address
     * @param front_camera_state boolean to mark front camera
     */
    static native void SetFrontCamera(long engineAdress, boolean front_camera_state);

    /**
     * set device orientation
     *
     * @param engineAdress      effect engine address
     * @param device_orientation device orientation from surface view
     */
    static native void SetDeviceOrientation(long engineAdress, int device_orientation);

    /**
     * send content to engine for typeing effect text
     *
     * @param engineAdress effect engine address
     * @param content      text content
     */
    static native void SetTextEditorContent(long engineAdress, String content);

    /**
     * send cv result to engine for related sticker
     *
     * @param engineAdress  effect engine address
     * @param motion_cb     motion callback value
     * @param visage_cb     visage callback value
     * @param width         frame width
     * @param height        frame height
     * @param rotate_degree frame rotation degree
     * @param scale         frame scale
     */
    static native void SetCVResult(
            long engineAdress,
            long motion_cb,
            long visage_cb,
            int width,
            int height,
            int rotate_degree,
            float scale
    );

    /**
     * send image to engine for type2 segmenter
     *
     * @param engineAdress    effect engine address
     * @param raw_img_buffer  image data
     * @param width           image width
     * @param height          image height
     */
    static native void SetCVBitmap(long engineAdress, ByteBuffer raw_img_buffer, int width, int height);

    /**
     * send compute result to engine for sticker
     *
     * @param engineAdress  effect engine address
     * @param rect_x        rect_x
     * @param rect_y        rect_y
     * @param rect_w        rect_w
     * @param rect_h        rect_h
     */
    static native void SetStickerRect(long engineAdress,
                                            float rect_x,
                                            float rect_y,
                                            float rect_w,
                                            float rect_h
    );

    /**
     * restart current sticker
     *
     * @param engineAdress effect engine address
     */
    static native void RestartSticker(long engineAdress);

    /**
     * send touch icon event to engine
     *
     * @param engineAdress effect engine address
     */
    static native void OnTouchIcon(long engineAdress);

    /**
     * Passes one block of 16-bit PCM samples to the engine named by engineAdress. The method
     * returns nothing, so any level it derives stays on the native side.
     */
    static native void CalDecibelWithPCMData(long engineAdress, short[] data);

    /**
     * set whether rendering happens in a video dialog
     *
     * @param engineAdress  effect engine address
     * @param isVideoDialog boolean to mark video dialog
     */
    static native void SetIsVideoDialog(long engineAdress, boolean isVideoDialog);

    /**
     * set location
     *
     * @param engineAdress effect engine address
     * @param location     location
     */
    static native void SetLocation(long engineAdress, String location);

    /**
     * register an external engine
     *
     * @param engineAdress  effect engine address
     * @param extenerEngine external engine address
     */
    static native void RegisterExternalEngine(long engineAdress, long extenerEngine);

    /**
     * destroy an external engine
     *
     * @param engineAdress  effect engine address
     * @param extenerEngine external engine address
     */
    static native void DestroyExternalEngine(long engineAdress, long extenerEngine);

    /**
     * Takes only the engine handle. DestroyExternalEngine, by contrast, also names one external
     * engine handle.
     */
    static native void DestroyExternalEngines(long engineAdress);

    /**
     * Effects are addressed here by a group ID string, while LoadEffect takes an int id. At the
     * Java level the two forms are separate parameters and are not converted into each other.
     */
    static native void SetEffectEnabled(long engineAdress, String effectGroupID, boolean enabled);

    /**
     * Sets an int order for one effect group. The order only has meaning relative to the other
     * groups on the same engine handle.
     */
    static native void SetEffectOrder(long engineAdress, String effectGroupID, int order);

    /**
     * Touch data arrives as six separate arrays plus touchCount. The values that describe one
     * touch must share an index across all of them, and each array needs at least touchCount
     * entries.
     */
    static native void OnMultiTouch(long engineAdress,
                                          int touchCount,
                                          int[] touchIDs,
                                          int[] actionTypes,
                                          float[] xs,
                                          float[] ys,
                                          float[] rawXs,
                                          float[] rawYs,
                                          long eventTime);

    /**
     * Sets one float per group ID, in the same form as SetPercentage.
     */
    static native void SetFaceDeformationDegree(long engineAdress, String groupID, float degree);

    /**
     * Like SoundTouchInit, this takes no engine handle, so any state it uses is not tied to one
     * engine. Use the returned array rather than assuming data was changed in place.
     */
    static native short[] ProcessPCM(short[] data);

    /**
     * Separate from Resume, and applies to the engine named by engineAdress.
     */
    static native void GamePlayResumeFromBackground(long engineAdress);

    /**
     * Takes a plain boolean, so callers must clear the flag themselves when recording stops.
     */
    static native void SetDuringRecording(long engineAdress, boolean isRecordMode);

    /**
     * Takes no engine handle, so the setting is not scoped to one engine.
     */
    static native void SetMaleMakeupEnabled(boolean enabled);

    static native void SetPercentage(long engineAdress, String groupID, float percentage);

    /**
     * Uses the same group-ID-string form as SetEffectEnabled, but toggles filters.
     */
    static native void SetFilterEnabled(long engineAdress, String filterGroupID, boolean enabled);

    /**
     * A single switch for the whole engine handle, with no group ID.
     */
    static native void SetAudioEnabled(long engineAdress, boolean enabled);
}
