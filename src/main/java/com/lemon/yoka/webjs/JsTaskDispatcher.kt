/*
 * Turns commands from a web page's script bridge into share and utility tasks, or handles them
 * inline, through one shared dispatcher. dispatch picks a task by code, tags it with the request
 * JSON and starts it unless the current task counts it as a duplicate. Each started task stays in
 * a list until its listener reports completion. attach supplies the host callback and view
 * provider, and detach drops both and cancels every pending task.
 */
package com.lemon.yoka.webjs

import android.app.Activity
import android.net.Uri
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.share2.ShareViewProvider
import com.lemon.yoka.router.Router
import com.lemon.yoka.uimodule.widget.ShareItemsLayout
import com.lemon.yoka.webjs.share.ClientShareManager
import com.lemon.yoka.webjs.share.ClientShareTask
import com.lemon.yoka.webjs.share.FeedBackInfoTask
import com.lemon.yoka.webjs.share.FeedBackUploadLogTask
import com.lemon.yoka.webjs.share.GetNetworkTask
import com.lemon.yoka.webjs.share.SavePicTask
import com.lemon.yoka.webjs.share.SetPageTitleTask
import com.lemon.yoka.webjs.share.ShareTask
import com.lemon.yoka.webjs.share.ShareTask2
import org.json.JSONException
import org.json.JSONObject
import java.util.Vector

class JsTaskDispatcher {
    /**
     * Holds started tasks that are not yet completed or cancelled, so detach can cancel each of
     * them.
     */
    private val tasks = Vector<ShareTask>()
    private var currentTask:  ShareTask? = null
    private  var callback : ((String,JSONObject,String?)->Unit)? = null
    private var hostConfig : ShareViewProvider ? = null
    val currentTaskType get() = currentTask?.taskType

    /**
     * Every task created here shares this listener. On completion the task is untracked, and
     * currentTask is cleared only when the finished task is a duplicate of it, so a newer current
     * task is left alone.
     */
    private val taskListener = object  : ShareTask.TaskListener{
        override fun onComplete(success: Boolean, self: ShareTask) {
            removeTask(self)
            if(self.isDuplicate(currentTask)){
                currentTask = null
            }
        }

        override fun onMessage(keyCode: String, jsonResult: JSONObject, callbackFunc: String) {
            // Only these three keys reach the host callback, and with no host attached the call
            // does nothing. Any other key is only logged.
            when(keyCode){
                "setPageTitle","LMGetInfo","getNetwork"->{
                    callback?.invoke(keyCode,jsonResult,callbackFunc)
                }
                else -> {
                    Logger2.i("JsTaskDispatcher","unhandle keyCode=$keyCode func = $callbackFunc")
                }
            }
        }
    }

    fun dispatch(
            code:String,
            data:JSONObject,
            activity: Activity?=null,
            callbackFunc:String?=null
    ){
        Logger2.i("JsTaskDispatcher","code $code,dataStr $data,callbackFunc $callbackFunc")

        // Branches that yield null either act at once or ignore the request, so only the task
        // branches go on to be tracked and executed. LMCamera and unknown codes do nothing.
        val task =  when(code){
            "LMJumpToDeepLink"->{
                openDeepLink(data)
                 null
            }
            "LMSave"->  SavePicTask(activity,taskListener)
            "LMReportLog"-> FeedBackUploadLogTask(activity,taskListener)
            "LMToggleMenuShare"->{
                callback?.invoke(code,data,"")
                null
            }
            "closeWebView"->{
                callback?.invoke(code,data,"")
                null
            }
            "LMCamera"->null
            "LMGetInfo"->FeedBackInfoTask(activity,taskListener,callbackFunc)
            "LMMenuShare"->{
                ClientShareManager.getInstance().setShareData(data.toString(),callbackFunc)
                null
            }
            "setPageTitle"->SetPageTitleTask(activity,taskListener,hostConfig?.getTitleView(),callbackFunc)
            "LMShare"->
                ShareTask2(activity,hostConfig?.getShareItemsLayout(),taskListener)
            "getNetwork"->{
                GetNetworkTask(activity,taskListener,callbackFunc)
            }
            else->null
        }
        if(task != null) {
            task?.setUrl(data.toString())
            // A new task that the current one reports as a duplicate is discarded without running.
            // Otherwise it replaces currentTask, while the older task stays in the list until it
            // completes.
            if (!matchesCurrentTask(task)) {
                currentTask = task
                addTask(currentTask!!)
                currentTask?.execute()
            }
        }
    }

    /**
     * Call this before dispatch: until then callback invocations are skipped, and tasks get null
     * title and share views.
     */
    fun attach(callback: (String, JSONObject, String?) -> Unit,hostConfig: ShareViewProvider?) {
        this.callback = callback
        this.hostConfig = hostConfig
    }


    fun detach(){
        this.callback = null
        this.hostConfig = null
        for(task in tasks) task.cancelTask()
        tasks.clear()
    }


    fun cancelCurrentTask(){
        currentTask?.cancelTask()
        removeTask(currentTask)
        currentTask = null
    }

    /**
     * Unlike dispatch, this starts the task with a null url and no duplicate check, replacing any
     * current task.
     */
    fun startShare(activity: Activity,shareItemsLayout: ShareItemsLayout){
        val shareTask = ClientShareTask(activity,shareItemsLayout,taskListener,ClientShareManager.getInstance().project)
        shareTask.setUrl(null)
        currentTask = shareTask
        addTask(currentTask!!)
        currentTask?.execute()
    }
    private fun removeTask(task: ShareTask?) {
        tasks.remove(task)
    }

    private  fun addTask(task: ShareTask) {
        tasks.add(task)
    }

    private fun matchesCurrentTask(task: ShareTask?): Boolean {
        return currentTask != null && currentTask!!.isDuplicate(task)
    }
    private fun openDeepLink(parameters:JSONObject):Boolean {
        try {

            val deepLink = parameters.optString("deepLink")
                    ?: return true
            // The string under the deepLink key is handed to the router. When routeUri gives null,
            // nothing navigates.
            val url = Uri.parse(deepLink)
            val request = Router.provider.router.routeUri(url)
            request?.navigate(null,null,null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        val instance: JsTaskDispatcher
            get() = Holder.instance
    }

    /**
     * A Kotlin object is initialised on first access, so the shared dispatcher is built lazily and
     * only once.
     */
    private object Holder {
        val instance = JsTaskDispatcher()
    }
}
