/*
 * Builds ad-mark views and their layout params, and loads ad image bitmaps for the SDK's UI. The
 * getAdMarkViewPoint overloads all end in the two-argument form, which copies the given params
 * into a FrameLayout.LayoutParams and sets its gravity. createAdMarkView sizes an ImageView and
 * picks a file name and fallback drawable by whether SystemUtils.isChina() holds. It then resolves
 * the name through APResourceManager and loads the file if it exists. Each numbered
 * getAdImageBitmap method tries a downloaded file first and falls back to a packaged drawable
 * looked up by name; the mute accessors delegate to two of them.
 */
package com.pelbeza.sdk.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.FileUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.SystemUtils;
import com.pelbeza.sdk.core.utils.resource.APResourceManager;

/**
 * 广告界面相关辅助类，如获取广告的图片 Bitmap 等
 */
public class APAdUIHelper {

    /**
     * Wrap-content params passed through the one-argument overload, so the mark is placed at the
     * bottom-right.
     */
    public static ViewGroup.LayoutParams getDefaultMarkLayoutParams() {
        return getAdMarkViewPoint(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获得用于广告标记 {@link View} 的 {@link android.view.ViewGroup.LayoutParams}，默认置于右下角。
     *
     * @param layoutParams 常为 {@link android.widget.FrameLayout.LayoutParams}
     */
    @Keep
    public static ViewGroup.LayoutParams getAdMarkViewPoint(ViewGroup.LayoutParams layoutParams) {
        // The default pair BOTTOM and RIGHT is OR-ed by the two-argument overload into a single
        // bottom-right gravity.
        return getAdMarkViewPoint(layoutParams, new int[]{Gravity.BOTTOM, Gravity.RIGHT});
    }

    /**
     * 获得用于广告标记 {@link View} 的默认 {@link android.view.ViewGroup.LayoutParams}.
     * 详见 {@link android.widget.FrameLayout.LayoutParams#gravity}.
     *
     * @param gravity 例如 {@code Gravity.BOTTOM}
     */
    @Keep
    public static ViewGroup.LayoutParams getAdMarkViewPoint(int... gravity) {
        // Fixed 35 x 14 dp mark size, converted to pixels by DensityUtils for the current context.
        FrameLayout.LayoutParams markLayoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(APCore.getContext(), 35.0F),
                DensityUtils.dp2px(APCore.getContext(), 14.0F));
        return getAdMarkViewPoint(markLayoutParams, gravity);
    }

    /**
     * 获得用于广告标记 {@link View} 的默认 {@link android.view.ViewGroup.LayoutParams}.
     * 详见 {@link android.widget.FrameLayout.LayoutParams#gravity}.
     *
     * @param layoutParams 常为 {@link android.widget.FrameLayout.LayoutParams}
     * @param gravity      例如 {@code Gravity.RIGHT}
     */
    @Keep
    public static ViewGroup.LayoutParams getAdMarkViewPoint(ViewGroup.LayoutParams layoutParams,
                                                            int... gravity) {
        // The argument's static type is ViewGroup.LayoutParams, so this constructor copies only
        // width and height; margins or gravity on the source are not carried over, and gravity
        // stays unspecified unless set below.
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(layoutParams);
        // Only one or two gravity values are applied; an empty array or three or more leave
        // gravity unset. Two values are combined with bitwise OR, so BOTTOM and RIGHT place the
        // view in the bottom-right corner.
        if (gravity.length == 1) {
            result.gravity = gravity[0];
        } else if (gravity.length == 2) {
            result.gravity = gravity[0] | gravity[1];
        }
        return result;
    }

    /**
     * Passes a fixed file name to createAdMarkView, which replaces it whenever the device is not
     * detected as China.
     */
    public static View createDefaultAdMarkView(boolean isLittle) {
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        return createAdMarkView(filename, isLittle);
    }

    /**
     * 从已下载的资源中获取广告标记的控件
     *
     * @param filename 资源文件名
     * @return 广告标记 {@link View}
     */
    public static View createAdMarkView(String filename, boolean isLittle) {
        // If the resolved file does not exist, this ImageView is returned with no image at all.
        ImageView imageView = new ImageView(APCore.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dp2px(APCore.getContext(), 35.0F), DensityUtils.dp2px(APCore.getContext(), 14.0F));
        // Declared final so the click listener below can read it; it also decides which file name
        // and fallback drawable are used.
        final boolean isCN = SystemUtils.isChina();

        // The little variant is an 18 x 7 dp image with no click handler; the regular one keeps
        // the 35 x 14 dp size and opens a link in the browser when tapped.
        if (isLittle) {
            params = new ViewGroup.LayoutParams(DensityUtils.dp2px(APCore.getContext(), 18.0F), DensityUtils.dp2px(APCore.getContext(), 7.0F));
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String chinaUrl = StringFog.decode(new byte[]{}
                            , new byte[]{});
                    // Outside China the second address is used; the China address is decoded on
                    // every click either way.
                    String url = !isCN ?
                            StringFog.decode(new byte[]{}
                                    , new byte[]{}) :
                            chinaUrl;
                    CoreUtils.openUrlInBrowser(APCore.getContext(), url);
                }
            });
        }

        imageView.setLayoutParams(params);

        // China defaults. For other regions, the file name and the fallback drawable name are
        // swapped together so they stay a matching pair.
        String defaultDrawable = StringFog.decode(new byte[]{}
                , new byte[]{});
        if (!isCN) {
            filename = StringFog.decode(new byte[]{}
                    , new byte[]{});
            defaultDrawable = StringFog.decode(new byte[]{}
                    , new byte[]{});
        }


        // Turns the bare name into a path in APResourceManager's storage before the existence
        // check.
        filename = APResourceManager.getInstance().getFilePath(filename);
        // The packaged drawable is used only when the file exists but fails to decode; a missing
        // file sets neither image.
        if (FileUtils.exists(filename)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            // FIT_XY stretches the image to the fixed dp box, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // BitmapFactory.decodeFile returns null when the file cannot be decoded as an image.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // 本地兜底
                int drawableId = IdentifierGetter.getDrawableIdentifier(APCore.getContext(), defaultDrawable);
                imageView.setImageResource(drawableId);
            }
        }

        return imageView;
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap1() {
        // A downloaded file wins; only if it does not exist is the named packaged drawable decoded
        // instead. An existing but undecodable file still yields null from decodeFile, with no
        // fallback.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            // The fallback resolves the drawable by name at run time through IdentifierGetter, not
            // through a compiled R reference.
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap2() {
        // Same download-first, drawable-fallback lookup as getAdImageBitmap1, with its own pair of
        // names.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap3() {
        // Same two-step lookup: the resolved file if it exists, otherwise the packaged drawable
        // named below.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap4() {
        // Same file-then-drawable lookup as the other numbered getters, with this image's own
        // names.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap5() {
        // Same lookup pattern; getMutedBitmap returns this image.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap6() {
        // Same lookup pattern; getUnmutedBitmap returns this image.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap7() {
        // Same download-first lookup, falling back to the packaged drawable when no file exists.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /**
     * 获取广告图片资源 {@link Bitmap}
     *
     * @return {@link Bitmap}
     */
    public static Bitmap getAdImageBitmap8() {
        // Same download-first lookup, falling back to the packaged drawable when no file exists.
        String filename = StringFog.decode(new byte[]{}
                , new byte[]{});
        filename = APResourceManager.getInstance().getFilePath(filename);
        if (FileUtils.exists(filename)) {
            return BitmapFactory.decodeFile(filename);
        } else {
            Context context = APCore.getContext();
            int drawableId = IdentifierGetter.getDrawableIdentifier(context, StringFog.decode(new byte[]{}
                    , new byte[]{}));
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
    }

    /** The video screen's mute icons, two of the numbered SDK images above (their file names are hidden). */
    public static Bitmap getMutedBitmap() {
        return getAdImageBitmap5();
    }

    /**
     * Pairs with getMutedBitmap and shares getAdImageBitmap6's download-first lookup.
     */
    public static Bitmap getUnmutedBitmap() {
        return getAdImageBitmap6();
    }
}
