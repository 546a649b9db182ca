/*
 * Builds ffmpeg command lines for video jobs (rotation, frame capture and extraction, GIF export,
 * slow motion, image sequence to video, transcoding with watermark and music, palette generation,
 * concatenation) and hands each one to FfmpegTaskQueue. Every builder appends tokens to a list,
 * joins them with single spaces into one string, and enqueues it with a result callback that maps
 * the success flag onto FFmpegCallback.onSuccess or onFailure. Every builder except rotateVideo
 * returns the value enqueue gives back. Shared state is the lazily created instance plus a fixed
 * frame rate and a thread count read once when the class loads. Across the builders, -1 for a
 * position, duration, rate or size usually means the option is left out.
 */
package com.lemon.faceu.common.ffmpeg;

import com.lemon.faceu.sdk.config.CpuConfig;
import com.lemon.faceu.sdk.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public final class FFmpegHelper {
    /**
     * Created on the first getInstance call and reused afterwards; the constructor is private, so
     * this is the only instance handed out.
     */
    private static FFmpegHelper instance = null;
    /**
     * Used only as the -r output rate in transcodeVideoFull; the other builders take a frameRate
     * parameter that hides this field.
     */
    private static final int frameRate = 15;
    /**
     * Read once when the class loads; transcodeVideoFull passes it to -threads, replacing a count
     * of 1 with 4.
     */
    private static final int threadCount = CpuConfig.getCpuCount();

    public static FFmpegHelper getInstance() {
        if (instance == null) {
            instance = new FFmpegHelper();
        }

        return instance;
    }

    private FFmpegHelper() {
    }

    // 旋转视频
    public void rotateVideo(String inputPath, String outputPath, int rotate, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");
        commandLine.add("-i");
        commandLine.add(inputPath);
        // Added as one list element, but because the list is later joined with spaces into a
        // single string it still reaches ffmpeg as the two tokens -c and copy, so streams are
        // copied without re-encoding.
        commandLine.add("-c copy");
        commandLine.add("-metadata:s:v:0");
        // The normalized angle is negated, so a normalized 90 becomes rotate=-90;
        // transcodeVideoFull writes the same metadata without the minus sign.
        commandLine.add("rotate=" + -StringUtils.normalizeDegree(rotate));

        commandLine.add(outputPath);

        // Joining leaves a trailing space after the last argument; the queue receives the whole
        // command as one string.
        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        // Unlike the other builders, the value returned by enqueue is dropped here and the method
        // returns void.
        FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String captureFrame(String inputPath, String outputPath, final FFmpegCallback callback) {
        // -vframes 1 stops after the first decoded frame, and -y lets ffmpeg overwrite an existing
        // output file.
        String commandLine = String.format("ffmpeg -i %s -vframes 1 -y %s", inputPath, outputPath);

        return FfmpegTaskQueue.getInstance().enqueue(commandLine, new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String extractFrames(String inputPath, int startPos, int duration, int width, int height,
                                int frameRate, String outputPath, String prefix, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        // -ss and -t are placed before -i, so they apply to the input: ffmpeg seeks to startPos
        // and reads duration seconds from there.
        if (startPos != -1) {
            commandLine.add("-ss");
            commandLine.add("" + startPos);
        }

        if (duration != -1) {
            commandLine.add("-t");
            commandLine.add("" + duration);
        }

        commandLine.add("-i");
        commandLine.add(inputPath);

        // After -i, -r sets the output rate, so ffmpeg drops or repeats frames to reach frameRate
        // images per second.
        if (frameRate != -1) {
            commandLine.add("-r");
            commandLine.add("" + frameRate);
        }

        commandLine.add("-vf");
        // Width and height are inserted as given, so a -1 reaches ffmpeg's scale filter unchanged,
        // where it means keep the aspect ratio for that side.
        commandLine.add("scale=" + width + ":" + height);

        commandLine.add("-f");
        commandLine.add("image2");

        // For example, outputPath /sdcard/tmp and prefix clip give /sdcard/tmp/clip-1.png,
        // clip-2.png and so on; imagesToVideo reads the same pattern back.
        commandLine.add(outputPath + "/" + prefix + "-%d.png");

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String exportGif(String inputPath, String watermark, int startPos, int duration, int outputWidth, int outputHeight,
                            int frameRate, String outputPath, boolean speedMode, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        if (startPos != -1) {
            commandLine.add("-ss");
            commandLine.add("" + startPos);
        }

        if (duration != -1) {
            commandLine.add("-t");
            commandLine.add("" + duration);
        }

        commandLine.add("-i");
        commandLine.add(inputPath);

        commandLine.add("-filter_complex");
        // With a watermark, the filter_complex graph loads it through the movie source and scales
        // the video and the watermark to the same output size. It overlays the watermark at the
        // top-left corner, then splits the result so palettegen builds a palette and paletteuse
        // maps frames onto it. The speedMode variant adds setpts=2.0*PTS, which doubles every
        // timestamp so the GIF plays at half speed.
        boolean hasWatermark = watermark != null && !watermark.isEmpty();
        if (hasWatermark) {
            if (!speedMode) {
                // 导出gif
                commandLine.add(String.format(
                        "movie=%s[w];[0:v]scale=%d:%d:flags=lanczos[s];[w]scale=%d:%d:flags=lanczos[ws];[s][ws]overlay=0:0[r];" +
                                "[r]split[r1][r2];[r1]palettegen=stats_mode=diff:max_colors=250[p];[r2][p]paletteuse=dither=none:diff_mode=rectangle",
                        watermark, outputWidth, outputHeight, outputWidth, outputHeight));
            } else {
                // 慢动作导出gif
                commandLine.add(String.format(
                        "movie=%s[w];[0:v]setpts=2.0*PTS,scale=%d:%d:flags=lanczos[s];[w]scale=%d:%d:flags=lanczos[ws];[s][ws]overlay=0:0[r];" +
                                "[r]split[r1][r2];[r1]palettegen=stats_mode=diff:max_colors=250[p];[r2][p]paletteuse=dither=none:diff_mode=rectangle",
                        watermark, outputWidth, outputHeight, outputWidth, outputHeight));
            }
        } else {
            // Both sizes -1 means no scaling: speedMode keeps only setpts as the graph. Otherwise
            // the "-filter_complex" token just added is removed again, because there is no graph
            // for it. If only one side is -1, the else branch runs and the -1 goes into scale
            // together with palettegen and paletteuse.
            if (outputWidth == -1 && outputHeight == -1) {
                // 不需要修改宽、高
                if (speedMode) {
                    commandLine.add("setpts=2.0*PTS");
                } else {
                    commandLine.remove(commandLine.size() - 1);
                }
            } else {
                // 需要修改分辨率 生成gif调色板
                commandLine.add((speedMode ? "setpts=2.0*PTS," : "") + "scale=" + outputWidth + ":" + outputHeight + ":" +
                        "flags=lanczos[r];[r]split[r1][r2];[r1]palettegen=stats_mode=diff:max_colors=250[p];" +
                        "[r2][p]paletteuse=dither=none:diff_mode=rectangle");
            }
        }

        // Placed after the filter graph, so -r sets the output frame rate of the GIF.
        if (frameRate != -1) {
            commandLine.add("-r");
            commandLine.add("" + frameRate);
        }

        commandLine.add("-f");
        // -f gif forces the GIF muxer whatever extension outputPath has.
        commandLine.add("gif");

        commandLine.add(outputPath);

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String setVideoSpeed(String inputPath, String outputPath, boolean speedMode, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        commandLine.add("-i");
        commandLine.add(inputPath);

        // setpts=2.0*PTS doubles each video timestamp, halving playback speed; without speedMode
        // the command is a plain ffmpeg -i input output.
        if (speedMode) {
            commandLine.add("-filter:v");
            commandLine.add("setpts=2.0*PTS");
        }

        commandLine.add(outputPath);

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String imagesToVideo(String inputPath, String prefix, int frameRate, String outputPath, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        commandLine.add("-f");
        commandLine.add("image2");

        // -framerate comes before -i, so it sets how fast the numbered PNG sequence is read, for
        // example 15 images per second of video.
        commandLine.add("-framerate");
        commandLine.add(frameRate + "");

        commandLine.add("-i");
        commandLine.add(inputPath + "/" + prefix + "-%d.png");

        commandLine.add(outputPath);

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String transcodeVideo(String inputPath, String watermark, String music, boolean hasBGM,
                                        String outputPath, long bitRate, final FFmpegCallback callback) {
        // Delegates with rotate 0, so transcodeVideoFull adds no rotation metadata.
        return transcodeVideoFull(inputPath, 0, watermark, music, hasBGM, outputPath, bitRate, callback);
    }

    public String transcodeVideoFull(String inputPath, int rotate, String watermark, String music, boolean hasBGM,
                                     String outputPath, long bitRate, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        // 转码线程数
        commandLine.add("-threads");
        // For example, a CPU count of 1 gives -threads 4, and a count of 8 gives -threads 8.
        commandLine.add(String.valueOf((1 == threadCount ? 4 : threadCount)));

        // 输入视频
        commandLine.add("-i");
        commandLine.add(inputPath);

        // 水印
        boolean hasWatermark = watermark != null && !watermark.isEmpty();
        // The watermark becomes the second input and overlay=0:0 places it at the top-left;
        // without one the video stream is copied and not re-encoded.
        if (hasWatermark) {
            commandLine.add("-i");
            commandLine.add(watermark);
            commandLine.add("-filter_complex");
            // Must stay the last list element until the audio step below, which replaces it.
            commandLine.add("overlay=0:0");
        } else {
            commandLine.add("-codec:v");
            commandLine.add("copy");
        }

        // 音频过滤器
        String audioFilter = null;
        // With music, hasBGM mutes the first input's audio (volume=0) and mixes in the looping
        // track, so only the music is heard. Without hasBGM, the original audio is mixed with the
        // music. amix with duration=first ends the mix when the first input ends, and loop=999
        // repeats a short track to cover it.
        boolean hasAudio = music != null && !music.isEmpty();
        if(hasAudio) {
            // 有音频 需要设置音频过滤器
            if (hasBGM) {
                audioFilter = String.format("[0:a]volume=0[a0];amovie=%s:loop=999[s];[a0][s]amix=duration=first:dropout_transition=0", music);
            } else {
                audioFilter = String.format("amovie=%s:loop=999[s];[0][s]amix=duration=first:dropout_transition=0", music);
            }
        } else {
            // 没有音频
            if (hasBGM) {
                // No music: hasBGM drops audio with -an, otherwise the audio is copied as is.
                commandLine.add("-an");
            } else {
                commandLine.add("-codec:a copy");
            }
        }

        if (null != audioFilter) {
            // 把音频过滤器 添加到最后一个滤镜后面
            if (hasWatermark) {
                // Nothing is added between the overlay and here when music is present, so the last
                // element is "overlay=0:0" and becomes "overlay=0:0;<audio graph>". That puts both
                // graphs in a single -filter_complex.
                commandLine.add(String.format("%s;%s", commandLine.remove(commandLine.size() - 1), audioFilter));
            } else {
                // Added as one element holding both the option and the graph; the space join
                // splits them again.
                commandLine.add(String.format("-filter_complex %s", audioFilter));
            }
        }

        // 转码参数
        commandLine.add("-bf");
        // -bf 0 turns off B-frames; the output rate is the fixed class frameRate of 15.
        commandLine.add("0");
        commandLine.add("-r");
        commandLine.add(String.valueOf(frameRate));
        commandLine.add("-vb");
        // The bit rate is kept only when it is above 0 and below 5 * 1024 * 1024 = 5242880. For
        // example, 2000000 stays 2000000, while 0, a negative value or 8000000 becomes 5242880.
        commandLine.add(String.valueOf((0 < bitRate && bitRate < 5 * 1024 * 1024 ? bitRate : 5 * 1024 * 1024)));
        commandLine.add("-tune");
        // zerolatency and ultrafast make the encoder favour speed over compression.
        commandLine.add("zerolatency");
        commandLine.add("-preset");
        commandLine.add("ultrafast");

        // 旋转
        if (0 != rotate) {
            // Written with the normalized angle as is, not negated as in rotateVideo.
            commandLine.add("-metadata:s:v:0");
            commandLine.add("rotate=" + StringUtils.normalizeDegree(rotate));
        }

        // 输出
        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }
        // Appended after the join, so the output is always muxed as MP4 whatever the file name
        // says.
        sb.append("-f").append(" mp4 ").append(outputPath);

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String generatePalette(String input, String watermark, int startPos, int duration, int width, int height, String outputPath,
                                  final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        if (startPos != -1) {
            commandLine.add("-ss");
            commandLine.add("" + startPos);
        }

        if (duration != -1) {
            commandLine.add("-t");
            commandLine.add("" + duration);
        }

        // 输入视频
        commandLine.add("-i");
        commandLine.add(input);

        boolean hasWatermark = watermark != null && !watermark.isEmpty();
        // The watermark is loaded through the movie source and scaled to the same width and height
        // as the video, then overlaid at the top-left. The combined frames feed palettegen, so the
        // palette includes the watermark's colours.
        if (hasWatermark) {
            commandLine.add("-filter_complex");
            commandLine.add(String.format(
                    "movie=%s[watermark];[0:v]scale=%d:%d:flags=lanczos[scale];" +
                            "[watermark]scale=%d:%d[wmscale];[scale][wmscale]overlay=0:0[r];" +
                            "[r]palettegen",
                    watermark, width, height, width, height));
        } else {
            // With no watermark and both sizes -1, only the palettegen filter is added. A single
            // -1 is passed to scale as is.
            if (width != -1 || height != -1) {
                commandLine.add("-vf");
                commandLine.add("scale=" + width + ":" + height + ":flags=lanczos,palettegen");
            } else {
                commandLine.add("-vf");
                commandLine.add("palettegen");
            }
        }

        // -y overwrites an existing palette file at outputPath instead of stopping.
        commandLine.add("-y");
        commandLine.add(outputPath);

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public String concatVideos(String outputPath, String listPath, final FFmpegCallback callback) {
        List<String> commandLine = new LinkedList<>();
        commandLine.add("ffmpeg");

        // 输入视频列表
        commandLine.add("-f");
        // The concat demuxer reads the list file at listPath; -safe 0 lets that list name any file
        // path.
        commandLine.add("concat");
        commandLine.add("-safe");
        commandLine.add("0");
        commandLine.add("-i");
        commandLine.add(listPath);

        commandLine.add("-y");
        commandLine.add("-c");
        // Streams are copied without re-encoding, so the listed files need matching codec settings
        // to join cleanly.
        commandLine.add("copy");

        commandLine.add(outputPath);

        StringBuilder sb = new StringBuilder();
        for (String arg: commandLine) {
            sb.append(arg).append(" ");
        }

        return FfmpegTaskQueue.getInstance().enqueue(sb.toString(), new FfmpegTaskQueue.ResultCallback() {
            @Override
            public void onResult(String token, boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Ignores null or empty paths; otherwise it passes the output path to the queue's cancel.
     * deleteFile does exactly the same.
     */
    public void deleteTempFile(String outputPath) {
        if (outputPath == null || outputPath.isEmpty()) {
            return;
        }

        FfmpegTaskQueue.getInstance().cancel(outputPath);
    }

    public void deleteFile(String outputPath) {
        if (outputPath == null || outputPath.isEmpty()) {
            return;
        }

        FfmpegTaskQueue.getInstance().cancel(outputPath);
    }

    /**
     * Each builder calls exactly one of these two methods, depending on the success flag the queue
     * reports for that command.
     */
    public interface FFmpegCallback {
        void onSuccess();
        void onFailure();
    }
}
