package com.lemon.yoka.advertisement.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operation page RecommendActivity shows, handed to it as the "recommend_data" extra: a
 * background (a video when the media type is 1, else an image), the voice switch type (2 starts
 * muted, 3 with sound) and the play button that leads to the editor.
 */
public class RecommendData implements Parcelable {
    private int mediaType;
    private int voiceSwitchType;
    private RecommendMaterial background;
    private RecommendMaterial playButton;

    protected RecommendData(Parcel in) {
        mediaType = in.readInt();
        voiceSwitchType = in.readInt();
        background = in.readParcelable(RecommendMaterial.class.getClassLoader());
        playButton = in.readParcelable(RecommendMaterial.class.getClassLoader());
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getVoiceSwitchType() {
        return voiceSwitchType;
    }

    public RecommendMaterial getBackground() {
        return background;
    }

    public RecommendMaterial getPlayButton() {
        return playButton;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mediaType);
        out.writeInt(voiceSwitchType);
        out.writeParcelable(background, flags);
        out.writeParcelable(playButton, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendData> CREATOR = new Creator<RecommendData>() {
        @Override
        public RecommendData createFromParcel(Parcel in) {
            return new RecommendData(in);
        }

        @Override
        public RecommendData[] newArray(int size) {
            return new RecommendData[size];
        }
    };

    /**
     * One downloaded file of the page. For the play button also its deep link, its size (halved
     * before the dp conversion) and where it sits: the left and bottom margins as ratios of the
     * room beside it.
     */
    public static class RecommendMaterial implements Parcelable {
        private String filePath;
        private String deeplinkPath;
        private int width;
        private int height;
        private float leftRatio;
        private float bottomRatio;

        protected RecommendMaterial(Parcel in) {
            filePath = in.readString();
            deeplinkPath = in.readString();
            width = in.readInt();
            height = in.readInt();
            leftRatio = in.readFloat();
            bottomRatio = in.readFloat();
        }

        public String getFilePath() {
            return filePath;
        }

        public String getDeeplinkPath() {
            return deeplinkPath;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getLeftRatio() {
            return leftRatio;
        }

        public float getBottomRatio() {
            return bottomRatio;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(filePath);
            out.writeString(deeplinkPath);
            out.writeInt(width);
            out.writeInt(height);
            out.writeFloat(leftRatio);
            out.writeFloat(bottomRatio);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RecommendMaterial> CREATOR = new Creator<RecommendMaterial>() {
            @Override
            public RecommendMaterial createFromParcel(Parcel in) {
                return new RecommendMaterial(in);
            }

            @Override
            public RecommendMaterial[] newArray(int size) {
                return new RecommendMaterial[size];
            }
        };
    }
}
