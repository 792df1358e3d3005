/*
 * Hosts a Flutter screen on a cached Flutter engine and hands it the route to show. launch puts
 * the engine id, route path and optional parameter map into the intent and keeps the engine alive
 * after the activity ends. Once Flutter has drawn its first frame, onFlutterUiDisplayed reads
 * those extras back and sends them to FlutterEngineManager. Leaving with the back key sends an
 * empty route, so the shared engine does not keep the old page. Status bar styling is applied at
 * creation and applied again on every resume.
 */
package com.rentetia.baselibrary.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.FlutterEngineManager;
import unnamed.StatusBarUtils;
import unnamed.Logger;

public class AndroidFlutterActivity extends FlutterActivity {

    /**
     * The engine id is fixed, so every launch reuses the same engine, which must already be cached
     * under that id; a null map just leaves the params extra out.
     */
    public static void launch(Context context, String path, HashMap<String, Object> map) {
        String cachedEngineId = "engine_id";
        Intent intent = new Intent(context, AndroidFlutterActivity.class).putExtra("cached_engine_id", cachedEngineId)
                .putExtra("extra_route", path)
                .putExtra("destroy_engine_with_activity", false);
        if (map != null) {
            intent.putExtra("extra_route_params", map);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setup(this);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        StatusBarUtils.refresh(this);
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        String route = getIntent().getStringExtra("extra_route");
        // A missing extra, or one that is not a HashMap, gives a null map rather than a failure.
        Serializable params = getIntent().getSerializableExtra("extra_route_params");
        HashMap<String, Object> map = null;
        if (params instanceof HashMap) {
            map = (HashMap<String, Object>) params;
        }
        FlutterEngineManager.INSTANCE.sendInitRoute(route, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 65537) {
            Logger.log("SUN", "__exp");
            FlutterEngineManager.INSTANCE.sendRefreshExperiment();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean backPressed = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Flutter may only pop one of its own pages here; onPause opens the router's empty route
        // only when the activity is also finishing.
        backPressed = true;
        Logger.log("SUN", "onBackPressed");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("SUN", "onPause");
        // backPressed 表明当前是因为点击了返回键导致页面由Resumed -> Paused
        if (backPressed && isFinishing()) {
            FlutterEngineManager.INSTANCE.sendInitRoute("", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("SUN", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("SUN", "onDestroy");
    }
}
