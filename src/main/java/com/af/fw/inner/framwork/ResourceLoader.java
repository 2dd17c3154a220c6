/*
 * Holds the app context and package name for resource lookups at runtime. init resolves resource
 * ids by name into the static id holders, and loadAssetBitmap decodes images from the assets
 * folder. init must run first, and until it does the holders stay 0.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class ResourceLoader {
    private static Context mContext;
    private static Resources resources;
    private static String pkgName;

    public static void init(Context context) {
        mContext = context;
        resources = mContext.getResources();
        pkgName = mContext.getPackageName();
        // getIdentifier returns 0 for a name it cannot find, so each holder is 0 when its resource
        // is missing.
        NormalDrawableId.id = resources.getIdentifier("normal", "drawable", pkgName);
        ScannerTextId.id = resources.getIdentifier("scanner_text_content", "string", pkgName);

        ResultViewColorId.id = resources.getIdentifier("result_view", "color", pkgName);

        MainLayoutId.id = resources.getIdentifier("main_fqhx", "layout", pkgName);
        PreviewViewId.id = resources.getIdentifier("preview_view", "id", pkgName);

        BeepRawId.id = resources.getIdentifier("beep", "raw", pkgName);

        OnScreenHintEnterAnimId.id = resources.getIdentifier("on_screen_hint_enter", "anim", pkgName);

    }

    /**
     * Returns null when init has not run, the asset is missing or it does not decode; failures are
     * logged.
     */
    public static Bitmap loadAssetBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            AssetManager assets = mContext.getResources().getAssets();
            InputStream in = assets.open(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
