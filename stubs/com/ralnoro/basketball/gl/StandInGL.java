package com.ralnoro.basketball.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Renderer stand-in: there is no OpenGL ES on this host. A GL10, also a GL11 and GL11Ext for the
 * calls the engine casts to, that accepts every call and draws nothing. glGenTextures hands out
 * fresh texture ids; the calls are counted by name so a host can tell what was drawn.
 */
public final class StandInGL implements InvocationHandler {
	private int nextTextureId = 1;
	private final Map<String, Integer> calls = new ConcurrentHashMap<String, Integer>();

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new StandInGL());
	}

	/** How many times the GL made by create() was called with this method name. */
	public static int callCount(GL10 gl, String name) {
		Integer count = ((StandInGL) Proxy.getInvocationHandler(gl)).calls.get(name);
		return count == null ? 0 : count;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) return proxy == args[0];
			if (name.equals("hashCode")) return System.identityHashCode(proxy);
			return "StandInGL";
		}
		calls.merge(name, 1, Integer::sum);
		if (name.equals("glGenTextures")) {
			int n = (Integer) args[0];
			synchronized (this) {
				for (int i = 0; i < n; i++) {
					if (args[1] instanceof int[]) {
						((int[]) args[1])[(Integer) args[2] + i] = nextTextureId++;
					} else {
						IntBuffer ids = (IntBuffer) args[1];
						ids.put(ids.position() + i, nextTextureId++);
					}
				}
			}
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return null;
	}
}
