/*
 * Parses the R.java that aapt generated and checks, by reflection, that each int field and int
 * array of the compiled R class holds the same value.
 */
package net.jalvivo.huixinyatai_andoid_brain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The ids that aapt gave the resources are the ones the code was compiled with. */
public class ResourceIdTest {

	@Test
	public void everyResourceAaptWroteHasItsValueInR() throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(
				"target/generated-r/R.java")), StandardCharsets.UTF_8);
		// One pattern matches both a nested class header, which sets the current resource type,
		// and a field with its name and either a single value or a brace list.
		Matcher m = Pattern.compile("class (\\w+) \\{|static final int(\\[\\])? (\\w+)\\s*=\\s*(\\{[^}]*\\}|\\w+)").matcher(text);
		String type = null;
		int checked = 0;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else if (!"attr".equals(type)) { // attrs are checked through the styleable arrays
				// The path is relative to the working directory, and each field is looked up in
				// the nested class R$type.
				Field f = Class.forName(R.class.getName() + "$" + type).getField(m.group(3));
				String where = type + "." + m.group(3);
				if (m.group(2) == null) {
					// Integer.decode reads the 0x-prefixed hexadecimal ids as well as decimal
					// ones.
					assertEquals(where, Integer.decode(m.group(4)).intValue(), f.getInt(null));
				} else {
					String[] parts = m.group(4).replaceAll("[{}\\s]", "").split(",");
					int[] want = new int[parts.length];
					for (int i = 0; i < parts.length; i++) want[i] = Integer.decode(parts[i]);
					assertTrue(where, Arrays.equals(want, (int[]) f.get(null)));
				}
				checked++;
			}
		}
		// Guards against the pattern silently matching nothing.
		assertTrue(checked > 800);
	}
}
