/*
 * Looks up resource ids by name in the application's own package, with one method per resource
 * type; each method passes its fixed type string to Resources.getIdentifier. Android returns 0
 * when no resource matches, and every method also turns any exception into 0 after printing its
 * stack trace, so callers check for 0 rather than catching. The package name and Resources come
 * from the Context given to the first getInstance call and are kept for the life of the singleton.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名字在应用包内查找资源 id，找不到或出错时返回 0
 */
public class ResourceFinder {

	private static ResourceFinder instance;

	private String packageName;
	private Resources resources;

	private ResourceFinder(Context context) {
		packageName = context.getPackageName();
		resources = context.getResources();
	}

	/**
	 * Only the first call's context is used; later calls return the stored instance whatever
	 * context they pass.
	 */
	public static ResourceFinder getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceFinder(context);
		}
		return instance;
	}

	protected int getIdentifier(Context context, String name_type, String name) {
		try {
			// getIdentifier takes the name first, then the type, then the package; here name_type
			// supplies the type, such as string or drawable.
			return resources.getIdentifier(name ,name_type ,packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getStringId(String name) {
		try {
			return resources.getIdentifier(name ,"string",packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getColorId(String name) {
		try {
			return resources.getIdentifier(name ,"color",packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getDimenId(String name) {
		try {
			return resources.getIdentifier(name,"dimen", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getStyleId(String name) {
		try {
			return  resources.getIdentifier(name, "style", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getLayoutId(String name) {
		try {
			return resources.getIdentifier(name, "layout", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getIdId(String name) {
		try {
			return resources.getIdentifier(name, "id", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getAnimId(String name) {
		try {
			return resources.getIdentifier(name, "anim", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getArrayId(String name) {
		try {
			return resources.getIdentifier(name, "array", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getDrawableId(String name) {
		try {
			return resources.getIdentifier(name, "drawable", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getRawId(String name) {
		try {
			return resources.getIdentifier(name, "raw", packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
