/*
 * Shows a legal notice dialog that cannot be cancelled, and turns the links in its HTML content
 * into clickable spans that open WebJSActivity. Text arrives through showLegalText, possibly
 * before onCreate binds the views. refreshContent runs from both places and renders only once the
 * views and both strings exist, so either order works. Each clicked link is remembered once, and
 * reportLinks later sends one stats event per remembered url. Agree calls the listener and
 * dismisses the dialog, while disagree kills the current process.
 */
package com.lemon.yoka.login.legal

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lemon.faceu.common.faceutils.FuUtil
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.R
import com.lemon.yoka.report.StatsManager
import com.lemon.yoka.webjs.WebJSActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 法律声明弹窗
 */
class LegalDeclareDialog(val activity: Activity, val listener: LegalAgreeListener) : AlertDialog(activity), View.OnClickListener {
    val TAG = "LegalDeclareDialog"

    var contentTextView: TextView? = null
    var titleTextView: TextView? = null
    var title: String? = null
    var content: String? = null
    var disagreeButton: TextView? = null
    /**
     * Distinct urls the user clicked, kept in first-click order.
     */
    val linkUrls = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = View.inflate(context, R.layout.layout_legal_declare_dialog, null)
        setContentView(contentView)
        bindViews(contentView)
        setCancelable(false)
        refreshContent()
        // The width is fixed at 270dp converted to pixels, and the height wraps the content.
        window?.setLayout(FuUtil.dip2px(context, 270f), WindowManager.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }

    private fun bindViews(contentView: View) {
        contentTextView = contentView.findViewById<TextView>(R.id.dialog_content_tv)
        titleTextView = contentView.findViewById<TextView>(R.id.dialog_title_tv)

        val tvAgree = contentView.findViewById<TextView>(R.id.dialog_agree_btn)
        // The !! throws if the layout lacks this view.
        tvAgree!!.setOnClickListener(this)
        disagreeButton = contentView.findViewById<TextView>(R.id.dialog_disagree_btn)
        disagreeButton!!.setOnClickListener(this)
    }

    fun showLegalText(title: String, content: String) {
        this.content = content
        this.title = title
        refreshContent()
    }

    private fun refreshContent() {
        // Does nothing until showLegalText has supplied both strings and onCreate has bound the
        // content view.
        if (content != null
            && contentTextView != null
            && title != null) {
            contentTextView!!.text = linkifyHtml(content!!)
            contentTextView!!.movementMethod = LinkMovementMethod.getInstance()
            titleTextView!!.text = title
        }
    }

    private fun linkifyHtml(html: String): CharSequence {
        val text = Html.fromHtml(html)
        val sp = SpannableStringBuilder(text as CharSequence)
        // Span positions are read from this copy because sp.clearSpans detaches every span,
        // including bold or other formatting, so sp can no longer report where the links were.
        val spOriginal = SpannableStringBuilder(text)
        val urls = sp.getSpans(0, text.length, URLSpan::class.java)
        sp.clearSpans()

        for (span in urls) {
            val start = spOriginal.getSpanStart(span)
            val end = spOriginal.getSpanEnd(span)
            val flags = spOriginal.getSpanFlags(span)
            val myUrlSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // The url is recorded before the web page is launched, so reportLinks counts
                    // it even if the launch fails.
                    addLink(span.url)
                    val webActivityIntent = Intent()
                    val argBundle = Bundle()
                    webActivityIntent.setClass(activity, WebJSActivity::class.java)
                    argBundle.putString("web_js_activity_arg_page_url", span.url)
                    argBundle.putString("web_js_project_name", "")
                    webActivityIntent.putExtras(argBundle)
                    WebJSActivity.launch(activity, webActivityIntent, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Links are drawn in a fixed color with no underline.
                    ds.color = Color.parseColor("#4a90e2")
                    ds.isUnderlineText = false
                }
            }

            // Only links with a start of zero or more and an end above zero are wrapped again.
            // Others are left as plain text.
            if (start >= 0 && end > 0) {
                sp.setSpan(myUrlSpan, start, end, flags)
            }
        }

        return sp
    }

    private fun addLink(url: String) {
        if (!linkUrls.contains(url)) linkUrls.add(url)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.dialog_agree_btn) {
                Logger2.i(TAG, "legal declare agree")
                listener.onAgreed()
            } else if (v.id == R.id.dialog_disagree_btn) {
                Logger2.i(TAG, "legal declare disagree")
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
        // Runs after any click, even when v is null.
        dismiss()
    }

    /**
     * Put can throw JSONException. linkUrls is never cleared here, so a second call reports the
     * same urls again.
     */
    @Throws(JSONException::class)
    fun reportLinks() {
        for (link in linkUrls) {
            val linkJo = JSONObject()
            linkJo.put("url", link)
            StatsManager.reportJson("click_law_works_link", linkJo)
        }
    }
}
