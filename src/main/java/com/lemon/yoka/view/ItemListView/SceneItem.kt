/*
 * Contract for a scene entry: an integer id and a display name.
 */
package com.lemon.yoka.view.ItemListView

interface SceneItem {
    val sceneId: Int
    val name: String
}
