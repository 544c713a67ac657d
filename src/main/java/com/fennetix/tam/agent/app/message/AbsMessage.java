/*
 * Gives message classes a reflective toString that prints the simple class name, then each field's
 * name and value, ending with a closing brace.
 */
package com.fennetix.tam.agent.app.message;

import java.lang.reflect.Field;

public abstract class AbsMessage {
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		String line = System.getProperty("line.separator");
		buf.append(this.getClass().getSimpleName() + " { " + line);
		// Only fields declared by the runtime class itself are listed, so fields inherited from a
		// superclass are not printed.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f : fields) {
			buf.append("   ");
			try {
				if (!f.isSynthetic()) {
					// Lets private fields be read; if a read still fails, the stack trace is
					// printed and the loop moves to the next field.
					f.setAccessible(true); // suppress Java language access
					buf.append(f.getName() + ":");
					buf.append(f.get(this));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		buf.append("}");
		return buf.toString();
	}
}
