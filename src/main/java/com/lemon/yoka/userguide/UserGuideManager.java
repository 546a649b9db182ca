/*
 * Puts each first-install user, once, into one of four random guide groups. For groups 2 and 3 it
 * times how long the user goes without tapping the main function (15 s) or taking a picture or
 * video (60 s). A background handler thread gets two delayed messages, scheduled when the manager
 * is built. The click methods set volatile flags and cancel the pending messages. A message that
 * fires with no matching click posts a UserGuideEvent whose type depends on the group and on the
 * static disable flags.
 */
package com.lemon.yoka.userguide;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;

public class UserGuideManager {
    private static final String TAG = "UserGuideManager";

    //各分组所占的桶数
    private static final int GUIDE_TYPE_ONE = 1;
    private static final int GUIDE_TYPE_TWO = 1;
    private static final int GUIDE_TYPE_THREE = 1;

    //随机分桶的个数
    private static final int RANDOM_BUCKET_COUNT = 7;

    /**
     * Read only when a timer fires, so setting these before the 15 s or 60 s message arrives stops
     * that guide; disableType1 blocks TYPE_SHOW_GUIDE and disableType2 blocks TYPE_HIDE_GUIDE.
     */
    public static boolean disableType2 = false;
    public static boolean disableType1 = false;

    private boolean enabled = false; //是否启用

    /**
     * Both click flags are volatile because the click methods write them on the caller's thread
     * while handleMessage reads them on the handler thread.
     */
    private volatile boolean mainFunctionClicked = false; //是否已经点击美拍按钮

    private volatile boolean takePictureClicked = false; //是否已经点击拍照按钮

    /**
     * Stays -1 when the manager is not enabled; otherwise it holds 1 to 4 from randomGroupType.
     */
    private int groupType = -1;

    //用于计时的handler
    TimeCountHandler handler;

    /**
     * Double-checked locking: the first caller builds the manager, which also starts the timers,
     * so both delays count from that first call.
     */
    public static UserGuideManager getInstance() {
        if (instance == null) {
            synchronized (UserGuideManager.class) {
                if (instance == null) {
                    instance = new UserGuideManager();
                }
            }
        }
        return instance;
    }

    private UserGuideManager(){
        // Enabled only on a first install, and only for a user who is not a new user in the
        // smart-beauty group.
        init(FuCore.getInstance().isFirstInstall() && !SmartBeautyFacade.getInstance().isNewUserInGroup());
    }

    private void init(boolean enable){
        this.enabled = enable;
        if(enabled)
            groupType = randomGroupType();
        Logger2.i(TAG, " init enable:" + enable + " mGroupType:" + groupType);
        // Only groups 2 and 3 get a timer; groups 1 and 4, and a disabled manager, leave handler
        // null, so the click methods then only set flags.
        if(groupType == 2 || groupType ==3){
            HandlerThread handlerThread = new HandlerThread("UserGuideManager");
            handlerThread.start();
            handler = new TimeCountHandler(handlerThread.getLooper());
            handler.start();
        }
    }

    /**
     * 点击「美拍」
     */
    public void onMainFunctionClick(){
        // Acts at most once; removing the pending 15 s message stops it from firing, and the flag
        // covers a message that is already being handled.
        if(enabled && !mainFunctionClicked){
            mainFunctionClicked = true;
            if(handler != null){
                handler.removeMessages(TimeCountHandler.MSG_MAIN_FUNCTION_CLICK);
                Logger2.i(TAG, " removeMessages mainFunctionClick");
            }
        }
    }

    /**
     * 点击「拍照」或「拍视频」
     */
    public void onTakePictureClick(){
        // Taking a picture or video also counts as tapping the main function, so it cancels the 15
        // s timer as well.
        onMainFunctionClick();
        if(enabled && !takePictureClicked){
            takePictureClicked = true;
            if(handler != null){
                handler.removeMessages(TimeCountHandler.MSG_TAKE_PICTURE_OR_VIDEO);
                Logger2.i(TAG, " removeMessages MSG_TAKE_PICTURE_OR_VIDEO");
            }

        }
    }

    /**
     * Maps groups 1, 2 and 3 to the codes "0", "1" and "2"; group 4 and the disabled value -1 give
     * an empty string.
     */
    public String getGroupCode(){
        String result = "";
        switch (groupType){
            case 1:
                result = "0";
                break;
            case 2:
                result = "1";
                break;
            case 3:
                result = "2";
                break;
        }
        return result;
    }

    private class TimeCountHandler extends Handler {
        private static final int MSG_MAIN_FUNCTION_CLICK = 1;
        private static final int MSG_TAKE_PICTURE_OR_VIDEO = 2;

        private static final int FIRST_DELAY_MS = 15 * 1000;
        private static final int SECOND_DELAY_MS = 60 * 1000;

        TimeCountHandler(Looper looper) {
            super(looper);
        }

        private void start(){
            // Both delays start at the same moment, so the second message fires 60 s after
            // construction, not 60 s after the first message.
            sendEmptyMessageDelayed(MSG_MAIN_FUNCTION_CLICK, FIRST_DELAY_MS);
            sendEmptyMessageDelayed(MSG_TAKE_PICTURE_OR_VIDEO, SECOND_DELAY_MS);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_MAIN_FUNCTION_CLICK:
                    if(mainFunctionClicked)
                        return;
                    //表明此时用户停留在首界面15秒后没有点击「美拍」，应该设置出引导
                    break;
                case MSG_TAKE_PICTURE_OR_VIDEO:
                    //表明此时用户停留本次打开app到现在已经超过1分钟，且没有点击过「拍照」和「录视频」,应该设置出引导
                    if(takePictureClicked)
                        return;
                    break;
            }
            // Reached only when the matching click never happened; the event is posted from the
            // handler thread with whatever toGuideType returns, including -1.
            Logger2.i(TAG, "TimeCountHandler handleMessage msg.what:" + msg.what);
            //设置出引导
            EventBus.getInstance().post(new UserGuideEvent(toGuideType(msg.what)));
        }
    }

    private int randomGroupType(){
        //随机分组：1、2、3组各占约十分之一，其余为4组
        int rondom = (int) (Math.random() * 10);
        rondom = rondom + 1;
        if(rondom <= GUIDE_TYPE_ONE){
            return 1;
        }else {
            rondom = rondom - GUIDE_TYPE_ONE;
            if(rondom <= GUIDE_TYPE_TWO){
                return 2;
            }else {
                rondom = rondom - GUIDE_TYPE_TWO;
                if(rondom <= GUIDE_TYPE_THREE){
                    return 3;
                }else{
                    return 4;
                }
            }
        }
    }

    /**
     * Group 2 hides the guide at 15 s and shows it at 60 s, and group 3 does the reverse. Group 1
     * always gives -1. The disable flags then turn a blocked type into -1.
     */
    private int toGuideType(int msgWhat){
        int result = -1;
        switch (groupType){
            case 1:
                break;
            case 2:
                switch (msgWhat){
                    case TimeCountHandler.MSG_MAIN_FUNCTION_CLICK:
                        result = UserGuideEvent.TYPE_HIDE_GUIDE;
                        break;
                    case TimeCountHandler.MSG_TAKE_PICTURE_OR_VIDEO:
                        result = UserGuideEvent.TYPE_SHOW_GUIDE;
                        break;
                }
                break;
            case 3:
                switch (msgWhat){
                    case TimeCountHandler.MSG_MAIN_FUNCTION_CLICK:
                        result = UserGuideEvent.TYPE_SHOW_GUIDE;
                        break;
                    case TimeCountHandler.MSG_TAKE_PICTURE_OR_VIDEO:
                        result = UserGuideEvent.TYPE_HIDE_GUIDE;
                        break;
                }
                break;
        }

        if(disableType1 && result == UserGuideEvent.TYPE_SHOW_GUIDE){
            result = -1;
        }
        if(disableType2 && result == UserGuideEvent.TYPE_HIDE_GUIDE){
            result = -1;
        }
        return result;
    }

    /**
     * Volatile so that a thread which skips the lock in getInstance never sees a partly built
     * instance.
     */
    private static volatile UserGuideManager instance = null;
}
