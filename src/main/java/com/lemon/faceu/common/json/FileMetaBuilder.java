/*
 * Builds a JSON request body that names a business and, nested under "meta", a file type. For
 * example, buildBody("x", "jpg") returns {"business":"x","meta":{"filetype":"jpg"}}.
 */
package com.lemon.faceu.common.json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FileMetaBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String business;
    public String fileType;

    public FileMetaBuilder(String business) {

        this.business = business;
    }

    /**
     * Unless a patch takes over, a new JSONObject is returned on every call; the FileMetaBuilder
     * instance filled here is not part of the result.
     */
    public static JSONObject buildBody(String business, String fileType) {
        if (PatchProxy.isSupport(new Object[]{business, fileType}, null, changeQuickRedirect, true, 1783, new Class[]{String.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{business, fileType}, null, changeQuickRedirect, true, 1783, new Class[]{String.class, String.class}, JSONObject.class);
        }
        FileMetaBuilder fileMetaBuilder = new FileMetaBuilder(business);
        fileMetaBuilder.fileType = fileType;
        fileMetaBuilder.business = business;
        JSONObject jsonObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null fileType leaves "meta"
            // empty and a null business omits "business".
            metaObject.put("filetype", fileType);
            jsonObject.put("business", business);
            jsonObject.put("meta", metaObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
