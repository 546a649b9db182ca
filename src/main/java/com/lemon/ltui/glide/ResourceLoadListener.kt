/*
 * Adapts Glide's RequestListener to two optional Kotlin callbacks, one for a finished load and one
 * for a failed load. Each Glide callback forwards its arguments plus this listener to the matching
 * stored block and returns that block's result. A null result or a missing block becomes false.
 * Under Glide's contract, false lets Glide carry on with its normal handling of the target, while
 * true tells Glide the listener handled the result. A result that arrives before a block is set
 * sees no block and returns false.
 */
package com.lemon.ltui.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 资源加载ResourceLoadListener
 **/
class ResourceLoadListener<T> : RequestListener<T> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Block for onResourceReady; null until setResourceReadyCallback runs, and each call replaces
     * the previous block.
     */
    private var resourceReadyCallback: ((ResourceLoadListener<T>, resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean) -> Boolean?)? = null
    /**
     * Block for onLoadFailed, with the same null-until-set and replace-on-set rules.
     */
    private var loadFailedCallback: ((ResourceLoadListener<T>, e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean) -> Boolean?)? = null

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        if (PatchProxy.isSupport(arrayOf(e, model, target, (if (isFirstResource) 1 else 0).toByte()),this,changeQuickRedirect,false,3886,arrayOf(GlideException::class.java, java.lang.Object::class.java, Target::class.java, java.lang.Boolean.TYPE),java.lang.Boolean.TYPE)){
            return PatchProxy.accessDispatch(arrayOf(e, model, target, (if (isFirstResource) 1 else 0).toByte()),this,changeQuickRedirect,false,3886,arrayOf(GlideException::class.java, java.lang.Object::class.java, Target::class.java, java.lang.Boolean.TYPE),java.lang.Boolean.TYPE) as Boolean
        }else {
            // Example: a block returning true makes this return true, while a block returning
            // null, or no block, gives false.
            return loadFailedCallback?.invoke(this, e, model, target, isFirstResource) ?: false
        }
    }

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (PatchProxy.isSupport(arrayOf(resource, model, target, dataSource, (if (isFirstResource) 1 else 0).toByte()),this,changeQuickRedirect,false,3887,arrayOf(java.lang.Object::class.java, java.lang.Object::class.java, Target::class.java, DataSource::class.java, java.lang.Boolean.TYPE),java.lang.Boolean.TYPE)){
            return PatchProxy.accessDispatch(arrayOf(resource, model, target, dataSource, (if (isFirstResource) 1 else 0).toByte()),this,changeQuickRedirect,false,3887,arrayOf(java.lang.Object::class.java, java.lang.Object::class.java, Target::class.java, DataSource::class.java, java.lang.Boolean.TYPE),java.lang.Boolean.TYPE) as Boolean
        }else {
            // dataSource is passed through to the block unchanged, with null mapped to false as
            // for failures.
            return resourceReadyCallback?.invoke(this, resource, model, target, dataSource, isFirstResource) ?: false
        }

    }


    /**
     * Only one failure block is kept, so registering twice keeps only the second.
     */
    fun setLoadFailedCallback(block: (ResourceLoadListener<T>, e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean) -> Boolean?) {
        if (PatchProxy.isSupport(arrayOf(block),this,changeQuickRedirect,false,3888,arrayOf(Function5::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(block),this,changeQuickRedirect,false,3888,arrayOf(Function5::class.java),Void.TYPE)
        }else {
            loadFailedCallback = block
        }
    }

    /**
     * Only one ready block is kept; a later call replaces it.
     */
    fun setResourceReadyCallback(block: (ResourceLoadListener<T>, resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean) -> Boolean?) {
        if (PatchProxy.isSupport(arrayOf(block),this,changeQuickRedirect,false,3889,arrayOf(Function6::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(block),this,changeQuickRedirect,false,3889,arrayOf(Function6::class.java),Void.TYPE)
        }else {
            resourceReadyCallback = block
        }
    }

}
