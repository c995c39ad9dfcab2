/*
 * Resolves the application's resources by name at runtime through a static context set by init.
 * Name lookups pass a fixed resource type and the context's package name to
 * Resources.getIdentifier, which returns 0 when nothing matches. Styleable arrays and indexes are
 * read by reflection from the package's generated R$styleable class. The two getDrawable overloads
 * choose the platform call by API level. Call init before any lookup: the getRes* methods use
 * mContext without a null check, while the styleable methods return null or 0 when it is unset.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * 反射资源文件工具类
 */
public class ResourceUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ResourceUtil instance;

    private static Context mContext;

    /**
     * Stores the given context in a static field without calling getApplicationContext, so
     * whatever context is passed stays referenced for the life of the class.
     */
    public static void init(Context context) {
        mContext = context;
    }

    private ResourceUtil() {
    }

    public static ResourceUtil getInstance() {
        if (instance == null) {
            synchronized (ResourceUtil.class) {
                if (instance == null) {
                    instance = new ResourceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Reads a static int[] field by name from the package's R$styleable class; for the name
     * "MyView" it reads the MyView field. Returns null when the context is unset or the class or
     * field is missing.
     */
    public final int[] getStyleableIntArray(String name) {
        try {
            if (null == mContext) {
                return null;
            }
            String className = mContext.getPackageName() + ".R$styleable";
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(name);
            return (int[]) field.get(null);
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    /**
     * Performs the same reflective lookup for an int index field such as MyView_title, unboxed
     * from Integer. An int[] field makes the cast throw, and 0 is returned. Since 0 is also a
     * valid index, a 0 result does not by itself signal failure.
     */
    public final int getStyleableIntArrayIndex(String name) {
        try {
            if (null == mContext) {
                return 0;
            }
            String className = mContext.getPackageName() + ".R$styleable";
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(name);
            return (Integer) field.get(null);
        } catch (Exception e) {
            LogUtil.exception(e);
            return 0;
        }
    }

    /**
     * Each getRes*ByName method differs only in the type string passed to getIdentifier, which
     * returns 0 when the name is not found for that type.
     */
    public int getResAnimByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "anim", mContext.getPackageName());
    }

    public int getResAnimatorByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "animator", mContext.getPackageName());
    }

    public int getResArrayByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "array", mContext.getPackageName());
    }

    public int getResAttrByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "attr", mContext.getPackageName());
    }

    public int getResBoolByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "bool", mContext.getPackageName());
    }

    public int getResColorByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "color", mContext.getPackageName());
    }

    public int getResDimenByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "dimen", mContext.getPackageName());
    }

    public int getResDrawableByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "drawable", mContext.getPackageName());
    }

    public int getResFontByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "font", mContext.getPackageName());
    }

    public int getResFractionByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "fraction", mContext.getPackageName());
    }

    public int getResIdByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "id", mContext.getPackageName());
    }

    public int getResIntegerByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "integer", mContext.getPackageName());
    }

    public int getResInterpolatorByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "interpolator", mContext.getPackageName());
    }

    public int getResLayoutByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "layout", mContext.getPackageName());
    }

    public int getResMenuByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "menu", mContext.getPackageName());
    }

    public int getResMipmapByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "mipmap", mContext.getPackageName());
    }

    public int getResPluralsByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "plurals", mContext.getPackageName());
    }

    public int getResRawByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "raw", mContext.getPackageName());
    }

    public int getResStringByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "string", mContext.getPackageName());
    }

    public int getResStyleByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "style", mContext.getPackageName());
    }

    public int getResStyleableByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "styleable", mContext.getPackageName());
    }

    public int getResXmlByName(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "xml", mContext.getPackageName());
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * Reusable holder for the pre-Jelly Bean path, created on first use and filled under the class
     * lock so that concurrent calls do not overwrite each other's value.
     */
    TypedValue sTempValue = null;

    /**
     * From Lollipop on it calls Context.getDrawable; from Jelly Bean up to Lollipop it uses
     * Resources.getDrawable. Older versions first resolve the id through getValue with reference
     * resolution and load the resulting resourceId. Any exception is printed, and null is
     * returned.
     */
    public Drawable getDrawable(int id) {
        Drawable d = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = mContext.getDrawable(id);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                d = mContext.getResources().getDrawable(id);
            } else {
                int mapLocalResId = 0;
                // resourceId is copied inside the lock, before another thread can refill
                // sTempValue.
                synchronized (ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(id, sTempValue, true);
                    mapLocalResId = sTempValue.resourceId;
                }
                d = mContext.getResources().getDrawable(mapLocalResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Uses the same branches as getDrawable(int), with the id taken from getResDrawableByName; an
     * unknown name gives id 0, the load then throws, and null is returned.
     */
    public Drawable getDrawable(String name) {
        Drawable d = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = mContext.getDrawable(getInstance().getResDrawableByName(name));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                d = mContext.getResources().getDrawable(getInstance().getResDrawableByName(name));
            } else {
                int mapLocalResId = 0;
                synchronized (ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(getInstance().getResDrawableByName(name), sTempValue, true);
                    mapLocalResId = sTempValue.resourceId;
                }
                d = mContext.getResources().getDrawable(mapLocalResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
