/*
 * Notice-list load callbacks; success passes status, message, raw response and a read-only list.
 */
package com.ixlador.interfaces

interface NoticeListener {
    fun onNoticeFailed()
    fun onNoticeLoaded(status: String, message: String, response: String, arrayListNotice: ArrayList<out Any>)
}
