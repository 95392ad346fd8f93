/*
 * Hosts an activity-like proxy object inside this Activity and forwards its lifecycle, back, key,
 * focus, configuration and multi-window callbacks to methods looked up by reflection on the
 * proxy's class. start appends the proxy to a static list and tags the launch Intent with the
 * proxy's hash code. onCreate reads that hash back, finds the proxy in the list and records it in
 * a static map keyed by this activity's own hash code, which later callbacks use to reach their
 * proxy. onResume moves the proxy to the front of the list, which getTopProxy reads, and onDestroy
 * removes both entries; most forwarding failures finish the activity.
 */
package com.pelbeza.sdk.tick.bridge.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 通过反射将Activity的生命周期传递给对应的proxy
 */
@Keep
public class ProxyActivity extends Activity {
    /**
     * The instance hash code is appended so log lines from different ProxyActivity instances can
     * be told apart.
     */
    private final String TAG = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();
    // 启动过ProxyActivity的proxy集合
    private static final LinkedList<Object> proxyList = new LinkedList<>();
    // 当前ProxyActivity所代理的activity-like
    private static final Map<Integer, Object> activityProxyMap = new HashMap<>();
    // 用于在ProxyActivity和proxy之间传递hashcode的Intent key
    private static final String KEY_HASHCODE_FOR_PROXY = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Several callbacks call this from their error paths, so the isFinishing check keeps finish
     * from being called again once the activity is already finishing.
     */
    private void doFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Linear scan that skips null entries and returns the first proxy whose hashCode matches, so
     * two proxies with equal hash codes resolve to the one nearer the front of the list.
     */
    @Nullable
    private static final Object getProxyByHash(int hash) {
        for (Object proxy : proxyList) {
            if (proxy != null && proxy.hashCode() == hash) {
                return proxy;
            }
        }
        return null;
    }

    /**
     * Index 0 holds the proxy whose activity most recently completed onResume, or the first one
     * passed to start if none has resumed yet; returns null when the list is empty.
     */
    @Nullable
    public static final Object getTopProxy() {
        LinkedList<Object> list = proxyList;
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * ProxyActivity: 1 将对应的ActivityProxy放入map 2 在后续其对应proxy对应的Activity生命周期中调用Proxy的生命周期方法
     */
    private void mapProxyToActivityInstanceAfterOnCreate(Intent intent) {
        // -1 is the default when the extra is absent; any value of zero or below throws, and
        // onCreate catches the exception and finishes.
        int hashcode = intent.getIntExtra(KEY_HASHCODE_FOR_PROXY, -1);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + hashcode);
        if (hashcode <= 0) {
            throw new RuntimeException(StringFog.a(new byte[]{}, new byte[]{}));
        }
        // The proxy must still be in proxyList at this point: start adds it, while onNewIntent or
        // another instance's onDestroy can remove it.
        Object proxy = getProxyByHash(hashcode);
        if (proxy == null) {
            String message = StringFog.a(new byte[]{}, new byte[]{});
            LogUtils.i(TAG, message);
            throw new RuntimeException(message);
        }
        // From here on proxyForThisActivity resolves this activity to the proxy.
        activityProxyMap.put(this.hashCode(), proxy);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + activityProxyMap.size());
    }

    @Nullable
    private Object proxyForThisActivity() {
        // Null before onCreate has mapped this instance or after the mapping failed; the null is
        // logged with a new exception to record the stack, and callers that go on to call
        // getClass() on it throw inside their own try blocks.
        Object proxy = activityProxyMap.get(this.hashCode());
        if (proxy == null) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}),
                    new RuntimeException(StringFog.a(new byte[]{}, new byte[]{})));
        }
        return proxy;
    }

    /**
     * 1 ProxyActivity退出前的逻辑 2 从proxyList和activityProxyMap中移除映射
     */
    private void removeHeldActivityInstanceAndAttachedProxyAfterDestroy() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{})
                + activityProxyMap.size() + StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());
        // Must run before the map entry is removed on the next line, otherwise
        // proxyForThisActivity would return null and the list entry would stay.
        proxyList.remove(proxyForThisActivity());
        // With both entries gone, the static collections no longer reference the proxy.
        activityProxyMap.remove(hashCode());
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{})
                + activityProxyMap.size() + StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());
    }

    /**
     * 将启动过ProxyActivity的proxy从list中remove
     */
    private void removeProxyFromListAfterOnNewIntent(@Nullable Intent intent) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + intent);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());

        // Only the list entry for the intent's hash is removed; this activity's map entry is
        // untouched, so callbacks keep going to the proxy mapped in onCreate.
        if (intent != null) {
            // 取出proxy-hash
            int hashCode = intent.getIntExtra(KEY_HASHCODE_FOR_PROXY, -1);
            Object proxy = getProxyByHash(hashCode);
            if (proxy != null) {
                proxyList.remove(proxy);
            }
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());
    }

    /**
     * The proxy is added before launching so getProxyByHash can find it when the new activity's
     * onCreate runs; the passed Intent is changed in place, its component replaced with
     * ProxyActivity and the hash extra added.
     */
    public static void start(Context context, Object proxy, Intent intent) {
        proxyList.add(proxy);
        intent.setComponent(new ComponentName(context, ProxyActivity.class));
        intent.putExtra(KEY_HASHCODE_FOR_PROXY, proxy.hashCode());

        safedkStartActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        if (proxyForThisActivity() != null) {
            try {
                // The proxy's no-argument method decides: true lets default back handling run,
                // false swallows the press; a missing method, a null result or any other exception
                // falls back to default handling.
                boolean intercepted = (Boolean) RefUtils.getMethod(
                                proxyForThisActivity().getClass(),
                                StringFog.a(new byte[]{}, new byte[]{}))
                        .invoke(proxyForThisActivity());
                if (intercepted) {
                    super.onBackPressed();
                }
            } catch (Exception mayBeNoMethod) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), mayBeNoMethod);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super runs before forwarding; if the proxy call fails the activity finishes.
        super.onConfigurationChanged(newConfig);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(),
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Activity.class,
                            Configuration.class)
                    .invoke(proxyForThisActivity(), this, newConfig);
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen setup runs before super.onCreate, and any Throwable from it is ignored so
        // creation continues.
        try {
            CoreUtils.setFullScreenUseStatus(this);
        } catch (Throwable t) {
        }
        super.onCreate(savedInstanceState);

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        // Mapping must come first because proxyForThisActivity reads the map; a bad hash, an
        // unknown proxy or a missing method is logged and finishes the activity.
        try {
            // 在onCreate时存入map
            mapProxyToActivityInstanceAfterOnCreate(getIntent());
            // The proxy receives this activity, the saved state and the launch Intent.
            RefUtils.getMethod(proxyForThisActivity().getClass(),
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Activity.class,
                            Bundle.class,
                            Intent.class)
                    .invoke(proxyForThisActivity(), this, savedInstanceState, getIntent());
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            doFinish();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // The proxy is notified before super.onDestroy and before the cleanup below, while the
            // mapping still exists.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        super.onDestroy();

        // IMPORTANCE: 触发保证不泄漏
        removeHeldActivityInstanceAndAttachedProxyAfterDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // Whatever the proxy method returns is ignored; failures are only logged, and the
            // result always comes from super.onKeyDown.
            RefUtils.getMethod(proxyForThisActivity().getClass(),
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Integer.TYPE,
                            KeyEvent.class)
                    .invoke(proxyForThisActivity(), keyCode, event);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        // Catches Throwable rather than Exception so errors from the proxy do not propagate, and
        // the activity is not finished here.
        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(),
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Boolean.TYPE,
                            Configuration.class)
                    .invoke(proxyForThisActivity(), isInMultiWindowMode, newConfig);
        } catch (Throwable e) {
            // 此处不暴露崩溃
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * 将Intent继续传递给Proxy
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // The list entry is removed first, then the proxy mapped to this activity receives the
            // new Intent.
            removeProxyFromListAfterOnNewIntent(intent);
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), Intent.class)
                    .invoke(proxyForThisActivity(), intent);
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // A failure here finishes the activity, as in onStart, onStop and onResume.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(proxyForThisActivity());
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            // 寻找当前proxy的索引
            Object proxy = proxyForThisActivity();
            // Example: with list [A, B] and B's activity resuming, curIndex is 1, so B is removed
            // and reinserted at 0, giving [B, A].
            int curIndex = proxyList.indexOf(proxy);
            // 如果已经处于栈顶则不需要调整
            if (curIndex == 0) {
                return;
            }
            // 将该proxy移到栈顶，无论存活proxy有几个
            proxyList.remove(curIndex);
            proxyList.add(0, proxy);
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // Failures are only logged, and super is called after forwarding either way.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), Boolean.TYPE)
                    .invoke(proxyForThisActivity(), hasFocus);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // Same forwarding as the two-argument overload, but looks up a method that takes only
            // the boolean.
            RefUtils.getMethod(proxyForThisActivity().getClass(),
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Boolean.TYPE)
                    .invoke(proxyForThisActivity(), isInMultiWindowMode);
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    // 记录调用后启动Activity，intent为空时不启动
    public static void safedkStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
