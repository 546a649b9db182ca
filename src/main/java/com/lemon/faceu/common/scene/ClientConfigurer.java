/*
 * Hook that receives an OkHttpClient and a scene-queue callback to configure.
 */
package com.lemon.faceu.common.scene;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
	void configure(OkHttpClient client, HttpSceneQueue.SceneCallback callback);
}
