/*
 * Sets up the process-wide state that the React Native navigation app relies on before any screen
 * opens. attachBaseContext installs MultiDex. onCreate then configures hot update, storage,
 * utilities, image loading, the server environment and the network client in that order. It also
 * starts a location lookup whose area code is written to async storage, and moves crash reporting,
 * leak detection and sharing onto a background thread. The React Native host supplies the native
 * packages and gets its JS bundle path from the hot-update utility. The static IS_SETUP flag, read
 * and set through isSetUp and setUp, is shared with MainActivity so it can tell a first launch in
 * the process from a later one.
 */
package com.dalrolix.cloud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.dalrolix.cloud.common.Constant;
import com.dalrolix.cloud.module.appDevice.AppDevicePackage;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalvidex.www.hotupdate.UpdatePackage;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.ReactNavigationPackage;
import com.xg.navigation.util.NavigationUtil;
import com.xg.plateformshare.bridge.XGSharePackage;
import com.xg.plateformshare.utils.EnumPlatForm;
import com.xg.plateformshare.utils.ShareUtils;
import com.xg.state.share.StateSharePackage;
import com.xg.storage.XGAsyncStoragePackage;
import com.xg.storage.utils.AsyncInitUtils;
import com.xg.storage.utils.AsyncStorageUtils;
import com.xg.utils.util.CoreUtils;
import com.torsario.net.FetchPackage;
import com.torsario.net.FetchService;
import com.torsario.net.envirenment.ConfigManager;
import com.torsario.net.fetch.IFetchExternalParams;
import com.torrevio.urlsize.TorreVioReactPackager;
import com.selnotor.common.account.utils.TokenUtils;
import com.selnotor.common.images.loader.ImageLoader;
import com.xinguangnet.xglocation.XGLocation;
import com.xinguangnet.xglocation.bean.MapLocationBean;
import com.xinguangnet.xglocation.react_bridge.XGLocationPackage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import okhttp3.Interceptor;

import org.torsario.com.pay.PayPackage;

public class MainApplication extends NavigationApplication {

    /**
     * Static, so it lasts as long as the process: it starts false in each new process and, once
     * setUp runs, stays true for every later MainActivity launch until the process ends.
     */
    public static boolean IS_SETUP;

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Built once per application object and returned by getReactNativeHost. Because developer
     * support is off, React Native loads the bundle from getJSBundleFile and not from a packager
     * server.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Each call builds fresh package instances in a fixed-size list, and every
                    // native module the JS side calls must come from one of these packages.
                    return Arrays.<ReactPackage>asList(
                            new MainReactPackage(),
                            new TorreVioReactPackager(),
                            new ReactNavigationPackage(),
                            new UpdatePackage(),//绑定热更包和jar包的通信
                            new FetchPackage(), //绑定网络请求
                            new XGAsyncStoragePackage(),
                            new StateSharePackage(),
                            new XGLocationPackage(),
                            new PayPackage(),
                            new AppDevicePackage(),
                            new XGSharePackage()
                    );
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }


                @Nullable
                @Override
                protected String getJSBundleFile() {
                    // The path comes from the hot-update utility configured at the top of
                    // onCreate. If it is null, ReactNativeHost falls back to the bundle asset
                    // packed in the APK.
                    return UpdateUtil.getBundleUrl();
                }
            };

    @Override
    public void onCreate() {

        // Runs before super.onCreate, so the hot-update settings are already configured when the
        // NavigationApplication startup runs.
        Update.init(this).withInitBundleVersion("11000").withInitApkVersion("1.1.0").withIsDebug(false).withEncrypted(true).configure();

        super.onCreate();

        SoLoader.init(this, false);
        // Storage is initialised before the location lookup further down, whose result is written
        // through AsyncStorageUtils.
        initAsyncSorage();
        //初始化全局util
        CoreUtils.init(this);


        //初始化图片加载框架
        ImageLoader.init(this);

        //环境选择
        setDefaultEnv();
        //统一初始化网络请求框架
        initNetwork();

        //Fragmentation
        Fragmentation.builder()
                // 显示悬浮球
                .stackViewMode(Fragmentation.BUBBLE)
                .debug(false)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(@NonNull Exception e) {
                    }
                })
                .install();

        //设置首次加载的位置
        XGLocation.getInstance().searchCurrentLocation(this)
                .subscribe(new Consumer<MapLocationBean>() {
                    @Override
                    public void accept(MapLocationBean xgLocationBean) throws Exception {
                        // The area code is saved only when the result code is 0 and the adcode is
                        // non-null. Any other result, or an error passed to the second consumer,
                        // leaves the stored area unchanged.
                        if (xgLocationBean.getResultCode() == 0) {
                            if (xgLocationBean.getResultData().getAdcode() != null) {
                                AsyncStorageUtils.INSTANCE.addString(Constant.AREA_KEY,xgLocationBean.getResultData().getAdcode(),false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


        // Logs and initialises LeakCanary, sharing and crash reporting on an io scheduler thread,
        // so onCreate returns without waiting for them. The emitter never emits, so nothing
        // reaches the main-thread observer.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                Log.i("Application", "third jar init");
                initLeakCanary();
                initShare();
                CrashReport.initCrashReport(getApplicationContext());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearAllMemoryCaches();//清除图片内存缓存
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level through so ImageLoader can act on that level, while
        // onLowMemory above clears all memory caches regardless of level.
        ImageLoader.trimMemory(level); //根据手机内存剩余情况清理图片内存缓存
    }

    private void initShare() {
        ShareUtils.INSTANCE.initApplication(this, "YOUR_UMENG_APP_KEY");
        ShareUtils.INSTANCE.initPlatformAppConfig(EnumPlatForm.WEICHAT, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", null);
    }

    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }

    /**
     * @desc 设置默认环境，环境对应规则：dev - 开发环境，qa - 测试环境，uat - 预发环境，online - 生产环境
     */
    private void setDefaultEnv() {
        // Only when no environment has been saved yet (the value is -1) is one written; later runs
        // keep the stored choice. Because env is fixed to "online", only the last branch matches,
        // and it saves 4.
        if (ConfigManager.getServerEnv() == -1) {
            String env = "online";
            if (TextUtils.equals("dev", env)) {
                ConfigManager.saveServerEnv(0);
            } else if (TextUtils.equals("qa", env)) {
                ConfigManager.saveServerEnv(1);
            } else if (TextUtils.equals("uat", env)) {
                ConfigManager.saveServerEnv(2);
            } else if (TextUtils.equals("online", env)) {
                ConfigManager.saveServerEnv(4);
            }
        }
    }


    private void initAsyncSorage() {
        AsyncInitUtils.Companion.init(this, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded during every init step in onCreate.
        MultiDex.install(this);
    }


    private void initNetwork() {
        // Called right after setDefaultEnv. Each host getter below calls EnvServers when it is
        // invoked instead of holding a value here.
        FetchService.init(new IFetchExternalParams() {
            @NonNull
            @Override
            public String clientId() {
                return "YOUR_CLIENT_ID";
            }

            @NonNull
            @Override
            public String clientSecret() {
                return "YOUR_CLIENT_SECRET";
            }

            @NonNull
            @Override
            public String clientSource() {
                return "dalrolix";
            }

            @Override
            public List<Interceptor> interceptors() {
                // A new list is built on every call and holds only DalrolixHeadInterceptor.
                List<Interceptor> interceptors = new ArrayList<>();
                interceptors.add(new DalrolixHeadInterceptor());
                return interceptors;
            }

            @Override
            public String userCenterHost() {
                return EnvServers.getTBBUserApi();
            }

            @Override
            public String baseHost() {
                return EnvServers.getBaseApi();
            }

            @Override
            public String getBussinessApi() {
                return EnvServers.getTBBApi();
            }

            @Override
            public String getPayApi() {
                return EnvServers.getPayApi();
            }

            @Override
            public void tokenInValid() {
                // Logs the user out first, then pushes the JS login page through the navigation
                // utility.
                TokenUtils.exitLogin();
                NavigationUtil.pushToJsPage("auth/LoginPage");
            }

            @Override
            public String mockHost() {
                return null;
            }

            @Override
            public String appVersion() {
                return "";
            }

            @Override
            public Context getContext() {
                return MainApplication.this.getApplicationContext();
            }

            @Override
            public boolean isRelease() {
                // Compares two equal literals, so this always returns true.
                return "release".equals("release");
            }
        });

    }

    /**
     * Read by MainActivity.onCreate. True means an earlier launch in this process has already
     * called setUp.
     */
    public boolean isSetUp() {
        return IS_SETUP;
    }

    public void setUp() {
        // Nothing in this code sets the flag back to false, so only a new process clears it.
        IS_SETUP = true;
    }

}
