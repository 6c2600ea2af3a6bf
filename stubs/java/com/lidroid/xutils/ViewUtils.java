package com.lidroid.xutils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the xUtils 2 library (view injection): sets @ViewInject fields and binds @OnClick /
 * @OnTouch methods, private ones included, of the handler's class and its superclasses up to the
 * android / java framework classes. Ids whose view is missing are skipped.
 */
public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks the views up in root (e.g. a fragment's view). */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi != null) {
					f.setAccessible(true);
					try {
						f.set(handler, root.findViewById(vi.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				m.setAccessible(true);
				OnClick click = m.getAnnotation(OnClick.class);
				OnTouch touch = m.getAnnotation(OnTouch.class);
				for (int id : click != null ? click.value() : touch != null ? touch.value() : new int[0]) {
					View v = root.findViewById(id);
					if (v != null && click != null) {
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(m, handler, v);
							}
						});
					} else if (v != null) {
						v.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return (Boolean) call(m, handler, v, event);
							}
						});
					}
				}
			}
		}
	}

	private static Object call(Method m, Object handler, Object... args) {
		try {
			return m.invoke(handler, args);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
