/*
 * Holds a mutable list of query parameter providers in a fixed order, from version code to device
 * type.
 */
@file:JvmName("QueryParamRegistry")
package com.lemon.yoka.remotesettings

val providers: ArrayList<QueryParamProvider<*>> = arrayListOf<QueryParamProvider<*>>(
        VersionCodeParam(),
        VersionInfoProvider(),
        DeviceIdParam(),
        AppNameParam(),
        AidParam(),
        ChannelParam(),
        ManufacturerParam(),
        DeviceTypeParam()
)
