/*
 * Holds one scene-classification guess: an integer category and its confidence prob, printed by
 * toString. The constants name the category codes. Codes 0 to 40 form one contiguous run of scene,
 * lighting and food codes. Codes 9995 to 9999 form a separate block for people and camera side,
 * and 10000 marks an unknown scene. Nothing here checks that category holds one of these codes.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The codes are not contiguous, so a table indexed by category covers only 0 to 40, and the values
 * from 9995 to 10000 fall outside it. In the people block the front codes are odd (9997, 9999) and
 * the rear codes even (9996, 9998), and 9995 stands for several people.
 */
public class TTSceneClassifiedInfo {

    /**
     * 识别的时候显示的是未知场景
     */
    public static final int E_SCENE_UNKNOW = 10000;

    /**
     * 识别的时候显示的是(0)街道
     */
    public static final int E_SCENE_STREET = 0;
    /**
     * 识别的时候显示的是(1)美食
     */
    public static final int E_SCENE_FOOD = 1;
    /**
     * 识别的时候显示的是(2)室内
     */
    public static final int E_SCENE_INDOOR = 2;
    /**
     * 识别的时候显示的是(3)夜景
     */
    public static final int E_SCENE_NIGHT_SCAPE = 3;
    /**
     * 识别的时候显示的是(4)鲜花
     */
    public static final int E_SCENE_FLOWER = 4;
    /**
     * 识别的时候显示的是(5)建筑
     */
    public static final int E_SCENE_BUILDING = 5;
    /**
     * 识别的时候显示的是(6)动物-猫
     */
    public static final int E_SCENE_CAT = 6;
    /**
     * 识别的时候显示的是(7)动物-狗
     */
    public static final int E_SCENE_DOG = 7;
    /**
     * 识别的时候显示的是(8)宝宝
     */
    public static final int E_SCENE_BABY = 8;
    /**
     * 识别的时候显示的是(9)海滩
     */
    public static final int E_SCENE_BEACH = 9;
    /**
     * 识别的时候显示的是(10)盆栽
     */
    public static final int E_SCENE_BONSAI = 10;
    /**
     * 识别的时候显示的是(11)汽车
     */
    public static final int E_SCENE_CAR = 11;
    /**
     * 识别的时候显示的是(12)卡通
     */
    public static final int E_SCENE_CARTOON = 12;
    /**
     * 识别的时候显示的是(13)树木
     */
    public static final int E_SCENE_TREE = 13;
    /**
     * 识别的时候显示的是(14)合影
     */
    public static final int E_SCENE_GROUP = 14;
    /**
     * 识别的时候显示的是(15)山
     */
    public static final int E_SCENE_HILL = 15;
    /**
     * 识别的时候显示的是(16)湖泊
     */
    public static final int E_SCENE_LAKE = 16;
    /**
     * 识别的时候显示的是(17)自拍
     */
    public static final int E_SCENE_SELFIE = 17;
    /**
     * 识别的时候显示的是(18)天
     */
    public static final int E_SCENE_SKY = 18;
    /**
     * 识别的时候显示的是(19)塑像
     */
    public static final int E_SCENE_STATUE = 19;
    /**
     * 识别的时候显示的是(20)日落
     */
    public static final int E_SCENE_SUNSET = 20;
    /**
     * 识别的时候显示的是(21)文本
     */
    public static final int E_SCENE_TEXT = 21;
    /**
     * 识别的时候显示的是(22)食物-甜品
     */
    public static final int E_SCENE_FOOD_SWEET = 22;
    /**
     * 识别的时候显示的是(23)食物-咸食
     */
    public static final int E_SCENE_FOOD_SALT = 23;
    /**
     * 识别的时候显示的是(24)室内-暖黄光
     */
    public static final int E_SCENE_LIGHT_INDOOR_YELLOW = 24;
    /**
     * 识别的时候显示的是(25)室内-白灯光
     */
    public static final int E_SCENE_LIGHT_INDOOR_WHITE = 25;
    /**
     * 识别的时候显示的是(26)室内-弱光
     */
    public static final int E_SCENE_LIGHT_INDOOR_WEAK = 26;
    /**
     * 识别的时候显示的是(27)室外-晴天光
     */
    public static final int E_SCENE_LIGHT_SUNNY = 27;
    /**
     * 识别的时候显示的是(28)室外-阴雨天光
     */
    public static final int E_SCENE_LIGHT_CLOUDY = 28;
    /**
     * 识别的时候显示的是(29)室外-夜晚光
     */
    public static final int E_SCENE_LIGHT_NIGHT = 29;
    /**
     * 识别的时候显示的是(30)室外-黑光
     */
    public static final int E_SCENE_LIGHT_BLACK_LIGHT = 30;
    /**
     * 识别的时候显示的是(31)美食-咖啡
     */
    public static final int E_SCENE_FOOD_COFFEE = 31;
    /**
     * 识别的时候显示的是(32)美食-酒水
     */
    public static final int E_SCENE_FOOD_WINE = 32;
    /**
     * 识别的时候显示的是(33)美食-饮料
     */
    public static final int E_SCENE_FOOD_DRINK = 33;
    /**
     * 识别的时候显示的是(34)美食-水果
     */
    public static final int E_SCENE_FOOD_FRUIT = 34;
    /**
     * 识别的时候显示的是(35)美食-蔬菜
     */
    public static final int E_SCENE_FOOD_VEGETABLES = 35;
    /**
     * 识别的时候显示的是(36)美食-烧烤
     */
    public static final int E_SCENE_FOOD_GRILL = 36;
    /**
     * 识别的时候显示的是(37)美食-火锅
     */
    public static final int E_SCENE_FOOD_HOTPOT = 37;
    /**
     * 识别的时候显示的是(38)美食-寿司
     */
    public static final int E_SCENE_FOOD_SUSHI = 38;
    /**
     * 识别的时候显示的是(39)美食-粉面
     */
    public static final int E_SCENE_FOOD_AFF = 39;
    /**
     * 识别的时候显示的是(40)美食-零食
     */
    public static final int E_SCENE_FOOD_SNACKS = 40;
    /**
     * 识别的时候显示的是(9997)前置-女
     */
    public static final int E_SCENE_FRONT_FEMALE = 9997;
    /**
     * 识别的时候显示的是(9996)后置-女
     */
    public static final int E_SCENE_REAR_FEMALE = 9996;
    /**
     * 识别的时候显示的是(9999)前置-男
     */
    public static final int E_SCENE_FRONT_MALE = 9999;
    /**
     * 识别的时候显示的是(9998)后置-男
     */
    public static final int E_SCENE_REAR_MALE = 9998;
    /**
     * 识别的时候显示是多数人
     */
    public static final int E_SCENE_MULTIPLE_PEOPLE = 9995;

    /**
     * Shared static hook passed to the PatchProxy check in toString. When that check reports
     * support, toString returns whatever accessDispatch gives instead of building its own text.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //识别的场景的信息，以及对应的置信度
    public int category;
    /**
     * prob is stored as given, and nothing here checks its range or ties it to category.
     */
    public float prob;

    /**
     * Prints the raw code, not a name, so reading a log line means matching the number against the
     * constants above. For example, 3 is E_SCENE_NIGHT_SCAPE and 9995 is E_SCENE_MULTIPLE_PEOPLE.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12116,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12116,
                    new Class[0], String.class);
        }
        // Example: category 17 with prob 0.85 prints (category=17, prob=0.85), and an unknown
        // scene prints category=10000.
        return "(category=" + category + ", prob=" + prob + ")";
    }
}
