// Stand-in for ARouter (com.alibaba.android.arouter): ARouter, routing by path without generated route tables.
// On the first lookup it scans the app's compiled classes on the class path for @Route(path = ...) and remembers
// path -> class. navigation() then starts an Activity with the postcard's extras, or returns a new Fragment with them
// as arguments, or returns the (single, init-ed) IProvider.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This stub has no interceptors, no degrade service and no navigation callbacks, unlike ARouter,
 * which runs all three around every navigation.
 */
public final class ARouter {
    private static final String TAG = "ARouter::";
    /** 类文件常量池里 @Route 注解的描述符 */
    private static final byte[] ROUTE_DESCRIPTOR =
            ("L" + Route.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
    /** 不含 @Route 的大库目录，扫描时跳过 */
    private static final List<String> SKIPPED_ROOT_DIRS = Arrays.asList("android", "androidx", "kotlin", "kotlinx");

    private static volatile ARouter sInstance;
    private static volatile boolean sInitialized;
    private static boolean sLogOpen;
    private static boolean sDebuggable;
    private static Context sContext;

    private final Map<String, Class<?>> mRoutes = new HashMap<>();
    private boolean mScanned;
    private final Map<Class<?>, IProvider> mProviders = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    /** 只记下 Application；路由在第一次查找时才扫描 */
    public static void init(Application application) {
        sContext = application;
        sInitialized = true;
        if (sLogOpen) {
            Log.i(TAG, "ARouter init success!");
        }
    }

    public static ARouter getInstance() {
        if (!sInitialized) {
            // Throws IllegalStateException with the same message, where ARouter throws its own
            // InitException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        if (sInstance == null) {
            synchronized (ARouter.class) {
                if (sInstance == null) {
                    sInstance = new ARouter();
                }
            }
        }
        return sInstance;
    }

    public static synchronized void openLog() {
        sLogOpen = true;
    }

    public static synchronized void openDebug() {
        sDebuggable = true;
    }

    /** 注入 @Autowired 字段：本程序没有 @Autowired 字段，页面参数由各页面自己从 Intent 读取 */
    public void inject(Object thiz) {
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            // Throws IllegalArgumentException where ARouter throws its HandlerException. The path
            // is not rewritten by a PathReplaceService here, and no group is split from it.
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /** 释放已创建的服务与路由表 */
    public synchronized void destroy() {
        mProviders.clear();
        mRoutes.clear();
        mScanned = false;
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode) {
        Class<?> target = findRoute(postcard.getPath());
        if (target == null) {
            // A missing route is only logged, with the known paths when debuggable. ARouter in
            // debug mode also shows a toast, then reports the loss to the callback or a
            // DegradeService.
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            if (sDebuggable) {
                Log.w(TAG, "Known routes: " + mRoutes.keySet());
            }
            return null;
        }
        final Context current = context == null ? sContext : context;
        if (Activity.class.isAssignableFrom(target)) {
            // Only the extras are copied into the Intent. ARouter also applies the postcard's
            // flags, action, options bundle and enter/exit animation.
            final Intent intent = new Intent(current, target);
            intent.putExtras(postcard.getExtras());
            if (!(current instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    if (requestCode >= 0 && current instanceof Activity) {
                        ((Activity) current).startActivityForResult(intent, requestCode);
                    } else {
                        current.startActivity(intent);
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                mMainHandler.post(start);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        // Only androidx Fragment targets are created. ARouter also creates platform
        // android.app.Fragment targets.
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(target)) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) newInstance(target);
            fragment.setArguments(postcard.getExtras());
            return fragment;
        }
        return null;
    }

    private synchronized IProvider provider(Class<?> type) {
        IProvider provider = mProviders.get(type);
        if (provider == null) {
            provider = (IProvider) newInstance(type);
            provider.init(sContext);
            mProviders.put(type, provider);
        }
        return provider;
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::Can not create instance of " + type.getName(), e);
        }
    }

    private synchronized Class<?> findRoute(String path) {
        // Routes come from scanning compiled class files for @Route on the first lookup, unlike
        // ARouter, whose init loads route tables generated at build time. Classes under android,
        // androidx, kotlin and kotlinx are skipped, so a @Route there is never found.
        if (!mScanned) {
            scanRoutes();
            mScanned = true;
        }
        return mRoutes.get(path);
    }

    // ------------------------------------------------------------------ 扫描 @Route

    private void scanRoutes() {
        ClassLoader loader = ARouter.class.getClassLoader();
        Set<String> roots = new LinkedHashSet<>();
        addRoot(roots, loader, ARouter.class);
        if (sContext != null) {
            // Application 类所在的类目录（与本类不同时）；系统自带的 Application 在 android 的 jar 里，不扫
            Set<String> appRoot = new LinkedHashSet<>();
            addRoot(appRoot, loader, sContext.getClass());
            for (String root : appRoot) {
                if (root.startsWith("file:")) {
                    roots.add(root);
                }
            }
        }
        for (String root : roots) {
            try {
                if (root.startsWith("jar:")) {
                    scanJar(new URL(root), loader);
                } else {
                    File dir = new File(new URL(root).toURI());
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (!SKIPPED_ROOT_DIRS.contains(child.getName())) {
                                scanDir(child, child.getName(), loader);
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException | IllegalArgumentException e) {
                Log.w(TAG, "Scan routes in " + root + " failed", e);
            }
        }
        if (sLogOpen) {
            Log.i(TAG, "Routes found: " + mRoutes.keySet());
        }
    }

    /** 类所在的类路径根（目录或 jar） */
    private static void addRoot(Set<String> roots, ClassLoader loader, Class<?> type) {
        String resource = type.getName().replace('.', '/') + ".class";
        URL url = loader.getResource(resource);
        if (url == null) {
            return;
        }
        String s = url.toString();
        roots.add(s.substring(0, s.length() - resource.length()));
    }

    private void scanDir(File file, String relative, ClassLoader loader) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scanDir(child, relative + "/" + child.getName(), loader);
                }
            }
        } else if (relative.endsWith(".class")) {
            check(Files.readAllBytes(file.toPath()), relative, loader);
        }
    }

    private void scanJar(URL root, ClassLoader loader) throws IOException {
        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.endsWith(".class") && !SKIPPED_ROOT_DIRS.contains(name.substring(0, Math.max(0, name.indexOf('/'))))) {
                try (InputStream in = jar.getInputStream(entry)) {
                    check(readAll(in), name, loader);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void check(byte[] bytes, String relative, ClassLoader loader) {
        if (!contains(bytes, ROUTE_DESCRIPTOR)) {
            return;
        }
        String className = relative.substring(0, relative.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> type = Class.forName(className, false, loader);
            Route route = type.getAnnotation(Route.class);
            if (route != null) {
                mRoutes.put(route.path(), type);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "Can not load " + className, e);
        }
    }

    private static boolean contains(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
