/*
 * Gives a random UUID as the device id, created and saved on the first call so that later calls
 * return the same value.
 */
package com.jaldedex.qzyj.utils;

import com.jaldedex.qzyj.ui.base.MyApp;

import java.util.UUID;

public class EquipmentInfo {

    //设备ID 首次生成后保存
    public static String getUUID() {
        String uuid = SpUtils.getString(MyApp.getInstance(), "UUID");
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(MyApp.getInstance(), "UUID", uuid);
        }
        return uuid;
    }
}
