/*
 * Holds shared key/value state in one static map and keeps JavaScript in sync with it. setItem
 * emits the value to JavaScript as a StateShareEmitter device event and then stores it. setAll
 * only merges values pushed from the bridge and emits nothing. The nested holder class creates the
 * single instance the first time getInstance is called.
 */
package com.xg.state.share;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;

import org.json.JSONObject;

public class StateStore {

  private static final HashMap<String, Object> STATE_CONFIGS = new HashMap<>();

  private static class Holder{
    private static final StateStore INSTANCE = new StateStore();
  }

  public static StateStore getInstance(){
    return Holder.INSTANCE;
  }

  private StateStore(){}
  
  public void setItem(ReactContext reactContext, String key,Object o){
    if (!TextUtils.isEmpty(key)) {
      WritableMap map = Arguments.createMap();
      // Float and Double are both sent as a JS double. Any other type, such as null or a Long,
      // leaves the map empty, yet the key is still stored below.
      if (o instanceof Float || o instanceof Double) {
        try {
          map.putDouble(key, ((Number) o).doubleValue());
        } catch (Exception e) {
        }
      } else if (o instanceof Integer) {
        try {
          map.putInt(key, (int)o);
        } catch (Exception e) {
        }
      } else if (o instanceof String) {
        map.putString(key, String.valueOf(o));
      } else if (o instanceof Boolean) {
        map.putBoolean(key, (boolean)o);
      } else if (o == JSONObject.NULL) {
        map.putNull(key);
      }
      synchronousStateToJS(reactContext, map);
      // Stored after the emit, which stores numbers as Double, so the value keeps its own type.
      STATE_CONFIGS.put(key, o);
    }
  }

  public void setAll(HashMap<String, Object> datas){
    STATE_CONFIGS.putAll(datas);
  }

  /**
   * The cast is unchecked, so asking for the wrong type fails with a ClassCastException where the
   * result is used, not here.
   */
  public final <T>T getItem(String key) {
    Object object = STATE_CONFIGS.get(key);
    if (object == null) {
      return null;
    } else {
      return (T) STATE_CONFIGS.get(key);
    }
  }

  public void synchronousStateToJS(ReactContext reactContext,@Nullable WritableMap params) {
    if (params != null) {
      // The store is updated before emitting, so it still changes when reactContext is null and no
      // event is sent.
      HashMap<String, Object> datas = params.toHashMap();
      setAll(datas);

      if (reactContext != null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("StateShareEmitter", params);
      }
    }
  }

}
