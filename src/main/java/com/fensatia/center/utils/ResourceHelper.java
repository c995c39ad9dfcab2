/*
 * Resolves Android resources by name and loads drawables through a lazily built singleton. Every
 * lookup reads the static mContext, so setContext must be called before any other method. Until
 * then the getXxxResId methods throw a NullPointerException, while getDrawable and the styleable
 * methods return null or 0. Name lookups go through Resources.getIdentifier against the context's
 * own package and give 0 for unknown names. The styleable methods instead read fields of that
 * package's R$styleable class by reflection.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class ResourceHelper {
	private volatile static ResourceHelper instance;
	/**
	 * Shared by every caller and independent of the singleton instance; the last setContext call
	 * wins.
	 */
	private static Context mContext;
	
	private ResourceHelper() {}
	
	public static void setContext(Context context) {
		ResourceHelper.mContext = context;
	}
	
	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static ResourceHelper getInstance() {
		if (instance == null) {
			synchronized (ResourceHelper.class) {
				if (instance == null) {
					instance = new ResourceHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Reused by the pre-JELLY_BEAN path of both getDrawable overloads and only touched under the
	 * class lock.
	 */
	TypedValue typedValue = null;
	
	public Drawable getDrawable(int resId) {
		Drawable drawable;
		try {
			// LOLLIPOP and later use Context.getDrawable, levels from JELLY_BEAN up to LOLLIPOP
			// use Resources.getDrawable, and older levels first resolve the id through a
			// TypedValue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				drawable = mContext.getDrawable(resId);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				drawable = mContext.getResources().getDrawable(resId);
			} else {
				int revisionResId;
				synchronized (ResourceHelper.class) {
					if (typedValue == null) {
						typedValue = new TypedValue();
					}
					// Passing true follows references, so a drawable alias yields the id of its
					// target; reading resourceId inside the lock stops another caller from
					// overwriting the shared TypedValue in between.
					mContext.getResources().getValue(resId, typedValue, true);
					revisionResId = typedValue.resourceId;
				}
				drawable = mContext.getResources().getDrawable(revisionResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}
	
	public int getIdResId(String var) {
		return mContext.getResources().getIdentifier(var, "id", mContext.getPackageName());
	}
	
	public int getStringResId(String var) {
		return mContext.getResources().getIdentifier(var, "string", mContext.getPackageName());
	}

	public int getLayoutResId(String var) {
		return mContext.getResources().getIdentifier(var, "layout", mContext.getPackageName());
	}
	
	public int getLandLayoutResId(String var) {
		// A layout-land file shares its layout id; the landscape configuration picks it when inflated.
		return mContext.getResources().getIdentifier(var, "layout", mContext.getPackageName());
	}

	public int getDrawableResId(String var) {

		return mContext.getResources().getIdentifier(var, "drawable", mContext.getPackageName());
	}

	public int getColorResId(String var) {
		return mContext.getResources().getIdentifier(var, "color", mContext.getPackageName());
	}

	public int getAttrResId(String var) {
		return mContext.getResources().getIdentifier(var, "attr", mContext.getPackageName());
	}

	public int getStyleResId(String var) {
		return mContext.getResources().getIdentifier(var, "style", mContext.getPackageName());
	}

	public int getAnimResId(String var) {
		return mContext.getResources().getIdentifier(var, "anim", mContext.getPackageName());
	}

	public int getArrayResId(String var) {
		return mContext.getResources().getIdentifier(var, "array", mContext.getPackageName());
	}
	
	public int getDimenResId(String var) {
		return mContext.getResources().getIdentifier(var, "dimen", mContext.getPackageName());
	}
	
	public final int[] getStyleableArray(String name) {
		try {
			if (mContext == null) {
				return null;
			}
			// This succeeds only when the R class lives in the package named by getPackageName;
			// otherwise ClassNotFoundException is logged and null is returned.
			Class<?> rInnerClasses = Class.forName(mContext.getPackageName()
					+ ".R$styleable");
			Field field = rInnerClasses.getDeclaredField(name);
			return (int[]) field.get(null);
		} catch (Exception e) {
			LogUtils.logException(e);
		}

		return null;
	}

	public final int getStyleableInt(String name) {
		try {
			if (mContext == null) {
				return 0;
			}
			Class<?> rInnerClasses = Class.forName(mContext.getPackageName()
					+ ".R$styleable");
			Field field = rInnerClasses.getDeclaredField(name);
			// Styleable index fields are ints, which reflection boxes as Integer; if the field
			// holds an array the cast throws, which is logged and gives 0.
			return (Integer) field.get(null);
		} catch (Exception e) {
			LogUtils.logException(e);
		}

		return 0;
	}

	/**
	 * Same as getDrawable but resolves the drawable by name first; an unknown name gives id 0,
	 * whose lookup throws and ends in null.
	 */
	public Drawable getDrawable(String var) {
		Drawable drawable;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				drawable = mContext.getDrawable(getInstance().getDrawableResId(var));
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				drawable = mContext.getResources().getDrawable(getInstance().getDrawableResId(var));
			} else {
				int revisionResId;
				synchronized (ResourceHelper.class) {
					if (typedValue == null) {
						typedValue = new TypedValue();
					}
					mContext.getResources().getValue(getInstance().getDrawableResId(var), typedValue, true);
					revisionResId = typedValue.resourceId;
				}
				drawable = mContext.getResources().getDrawable(revisionResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}
}
