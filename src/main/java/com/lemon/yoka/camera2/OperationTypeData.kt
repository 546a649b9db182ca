/*
 * JSON shape of one camera operation type; Gson maps each field by its SerializedName, and
 * CameraTypeManager.markAnimShown sets hasShowAnim.
 */
package com.lemon.yoka.camera2

import com.google.gson.annotations.SerializedName

data class OperationTypeData(
        @SerializedName("id") var id: Int,
        @SerializedName("title") var title: String,
        @SerializedName("deeplink") var deeplink: String,
        @SerializedName("hasShowAnim") var hasShowAnim: Boolean)
