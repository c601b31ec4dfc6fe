/*
 * Checks the annotation processor end to end by writing small sources into a temporary folder,
 * compiling them in one javac run and reading back what the processor generated. Each test calls
 * compile once, then inspects adapter sources and classes that land under out in one fixed
 * generated package, even for classes in other packages.
 */
package com.fenmelix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compiles user classes with javac, the processor found through its service file in target/classes.
 */
public class ButterKnifeProcessorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File generated(String name) {
        // The simple class name plus the suffix is the whole key, e.g. Foo_Adapter.java, since the
        // package path is fixed.
        return new File(folder.getRoot(), "out/com/chiclaim/processor/generated/" + name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(generated(name).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes each "path", "source" pair and compiles them all in one javac run. */
    private boolean compile(String... pathsAndSources) throws IOException {
        // newFolder refuses a name that already exists, so compile can run only once per test.
        File out = folder.newFolder("out");
        List<String> args = new ArrayList<>();
        args.add("-classpath");
        // This path is relative to the working directory, so the tests expect to run from the
        // project root after the processor is built.
        args.add(new File("target/classes").getAbsolutePath());
        args.add("-d");
        args.add(out.getPath());
        // Arguments come in pairs: index i is the path and i + 1 is its source text.
        for (int i = 0; i < pathsAndSources.length; i += 2) {
            File file = new File(folder.getRoot(), "src/" + pathsAndSources[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndSources[i + 1].getBytes(StandardCharsets.UTF_8));
            args.add(file.getPath());
        }
        // Null streams send javac's messages to the console, and a zero exit code means success.
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0;
    }

    @Test
    public void eachAnnotatedClassGetsItsOwnCompiledAdapter() throws IOException {
        assertTrue(compile(
                "Foo.java", "class Foo { @com.fenmelix.BindView(12) String title; @com.fenmelix.BindView(34) Object body; }",
                "Bar.java", "class Bar { @com.fenmelix.BindView(56) int count; }",
                "Plain.java", "class Plain { String text; }"));

        String foo = read("Foo_Adapter.java");
        assertTrue(foo, foo.contains("public class Foo_Adapter"));
        // Each entry reads: name, two spaces, the type in parentheses, then the id.
        assertTrue(foo, foo.contains("title  (java.lang.String) 12"));
        assertTrue(foo, foo.contains("body  (java.lang.Object) 34"));
        assertFalse(foo, foo.contains("count"));
        String bar = read("Bar_Adapter.java");
        assertTrue(bar, bar.contains("count  (int) 56"));
        assertFalse(bar, bar.contains("title"));
        assertTrue(generated("Foo_Adapter.class").isFile());
        assertTrue(generated("Bar_Adapter.class").isFile());
        assertFalse(generated("Plain_Adapter.java").exists());
    }

    @Test
    public void sameSimpleNameInTwoPackagesGivesOneAdapterAndTheCompileGoesOn() throws IOException {
        assertTrue(compile(
                "a/Foo.java", "package a; class Foo { @com.fenmelix.BindView(1) String title; }",
                "b/Foo.java", "package b; class Foo { @com.fenmelix.BindView(2) String body; }"));

        String foo = read("Foo_Adapter.java");
        // The inequality acts as an exclusive or: exactly one of the two classes' fields appears,
        // and the test does not fix which one.
        assertTrue(foo, foo.contains("title  (java.lang.String) 1") != foo.contains("body  (java.lang.String) 2"));
        assertTrue(generated("Foo_Adapter.class").isFile());
    }
}
