/*
 * Hook that hands over the remote patch list as a JSON array.
 */
package com.ss.android.saveu.iespatch;

import org.json.JSONArray;

public interface IIESPatchHook {
    void remotePatchInfos(JSONArray patches);
}
