/*
 * Backs a ListView of Cling devices with two-line rows: a display name on top and a type or model
 * line below. The adapter keeps a reference to the caller's list rather than a copy, so the owner
 * changes that list and then calls notifyDataSetChanged. Device details are read by reflection,
 * and any reflection failure just moves on to the next fallback.
 */
package com.jaldedex.qzyj.touping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Device> mDevices;
    private Context mContext;

    public DeviceListAdapter(Context context, List<Device> devices) {
        mContext = context;
        mDevices = devices;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDevices != null ? mDevices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            // 使用simple_list_item_2布局，包含两个文本视图
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(android.R.id.text1);
            holder.detailsTextView = convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Device device = mDevices.get(position);
        // 设置设备名称
        String name = getDeviceName(device);
        holder.nameTextView.setText(name);

        // 设置设备类型信息
        String details = getDeviceDetails(device);
        holder.detailsTextView.setText(details);

        return convertView;
    }

    /**
     * Picks the first non-empty of three: the friendly name from getDetails, the bare type name
     * (for example MediaRenderer), then a fixed default string.
     */
    private String getDeviceName(Device device) {
        // 尝试获取设备友好名称
        try {
            // 通过反射获取DeviceDetails的getFriendlyName方法
            Method getDetailsMethod = device.getClass().getMethod("getDetails");
            Object details = getDetailsMethod.invoke(device);
            if (details != null) {
                Method getFriendlyNameMethod = details.getClass().getMethod("getFriendlyName");
                Object nameObj = getFriendlyNameMethod.invoke(details);
                if (nameObj instanceof String && !((String) nameObj).isEmpty()) {
                    return (String) nameObj;
                }
            }
        } catch (Exception e) {
            // 反射失败，使用备选名称
        }
        
        // 备选方案：使用设备类型作为名称
        if (device.getType() != null && device.getType().getType() != null) {
            return device.getType().getType();
        }
        
        // 最终备选：使用默认名称
        return "未知设备";
    }

    /**
     * A device with a usable type returns at the first check, so the model name and model number
     * are consulted only when the type is null or both its short name and its full string form are
     * empty. For a device of type MediaRenderer the line reads 类型: MediaRenderer.
     */
    private String getDeviceDetails(Device device) {
        // 优先显示设备类型
        if (device.getType() != null) {
            if (device.getType().getType() != null && !device.getType().getType().isEmpty()) {
                return "类型: " + device.getType().getType();
            }
            String typeStr = device.getType().toString();
            if (!typeStr.isEmpty()) {
                return "类型: " + typeStr;
            }
        }
        
        // 尝试获取设备描述信息
        try {
            // 通过反射获取DeviceDetails的getModelName方法
            Method getDetailsMethod = device.getClass().getMethod("getDetails");
            Object details = getDetailsMethod.invoke(device);
            if (details != null) {
                Method getModelNameMethod = details.getClass().getMethod("getModelName");
                Object modelNameObj = getModelNameMethod.invoke(details);
                if (modelNameObj instanceof String && !((String) modelNameObj).isEmpty()) {
                    return "型号: " + modelNameObj;
                }
                
                // 尝试获取型号编号
                Method getModelNumberMethod = details.getClass().getMethod("getModelNumber");
                // The model number is read only when the model name is missing or empty. A missing
                // method throws, and the catch drops to the hash-code fallback.
                Object modelNumberObj = getModelNumberMethod.invoke(details);
                if (modelNumberObj instanceof String && !((String) modelNumberObj).isEmpty()) {
                    return "型号编号: " + modelNumberObj;
                }
            }
        } catch (Exception e) {
            // 反射失败，使用备选信息
        }
        
        // 备选方案：使用设备标识信息
        return "设备ID: " + device.hashCode();
    }

    /**
     * Holds the text1 and text2 views of android.R.layout.simple_list_item_2 for one inflated row.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView detailsTextView;
    }
}
