/*
 * Holds one scene classification outcome and turns scene ids into display names. The constructor
 * keeps the SDK's raw category and probability, and SceneDetector fills in the converted id
 * afterwards through the package-private setter. getSceneName is a static lookup that covers both
 * the raw ids 0–40 and the custom ids 9995–10000 produced during conversion.
 */
package com.lm.fucamera.scene;

public final class SceneDetectResult {

    /**
     * 转换后的场景id
     */
    private int convertId;

    /**
     * SDK返回的原始场景id
     */
    private int originalId;

    /**
     * 场景概率
     */
    private float originalProb;

    /**
     * Package-private, so only code in this package builds results; convertId stays 0 until
     * setConvertId is called, and 0 is also the id of the street scene.
     */
    SceneDetectResult(int sceneId, float prob) {
        originalId = sceneId;
        originalProb = prob;
    }

    public int getOriginalId() {
        return originalId;
    }

    public int getConvertId() {
        return convertId;
    }

    /**
     * SceneDetector.buildSceneResult calls this right after construction, so callers receiving a
     * result always see a converted id.
     */
    void setConvertId(int convertId) {
        this.convertId = convertId;
    }


    public float getOriginalProb() {
        return originalProb;
    }

    @Override
    public String toString() {
        return "SceneDetectResult{" +
                "originalId=" + originalId +
                ", convertId=" + convertId +
                ", originalProb=" + originalProb +
                '}';
    }


    /**
     * Ids 0–40 are the SDK categories, 9995–9999 are the multi-person and gender/camera portrait
     * ids assigned in SceneDetector, and 10000 is the unknown scene used as the initial last-scene
     * value; e.g. 9998 gives the back-camera male portrait name.
     */
    public static String getSceneName(int sceneId) {
        switch (sceneId) {
            case 0:
                return "街道";
            case 1:
                return "食物";
            case 2:
                return "室内";
            case 3:
                return "夜景";
            case 4:
                return "花朵";
            case 5:
                return "建筑";
            case 6:
                return "猫";
            case 7:
                return "狗";
            case 8:
                return "婴儿";
            case 9:
                return "沙滩";
            case 10:
                return "盆栽";
            case 11:
                return "车";
            case 12:
                return "卡通";
            case 13:
                return "树木";
            case 14:
                return "人群";
            case 15:
                return "山丘";
            case 16:
                return "湖泊";
            case 17:
                return "自拍";
            case 18:
                return "天空";
            case 19:
                return "雕像";
            case 20:
                return "日落";
            case 21:
                return "文字";
            case 22:
                return "轻食";
            case 23:
                return "美食";
            case 24:
                return "室内黄光";
            case 25:
                return "室内白光";
            case 26:
                return "室内弱光";
            case 27:
                return "晴天";
            case 28:
                return "阴天";
            case 29:
                return "夜晚";
            case 30:
                return "逆光";
            case 31:
                return "咖啡";
            case 32:
                return "红酒";
            case 33:
                return "饮料";
            case 34:
                return "水果";
            case 35:
                return "蔬菜";
            case 36:
                return "烤肉";
            case 37:
                return "火锅";
            case 38:
                return "寿司";
            case 39:
                return "美式快餐";
            case 40:
                return "零食";
            //自定义场景
            case 9999:
                return "前置男人像";
            case 9998:
                return "后置男人像";
            case 9997:
                return "前置女人像";
            case 9996:
                return "后置女人像";
            case 10000:
                return "未知";
            case 9995:
                return "多人";
            // Any id outside these cases, such as a negative id or 41, yields the literal
            // "default" rather than null.
            default:
                return "default";
        }
    }
}
