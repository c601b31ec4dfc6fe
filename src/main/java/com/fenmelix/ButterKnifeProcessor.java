/*
 * Generates one Java source per class that declares BindView fields. The first loop scans every
 * annotated field in the round and groups its name, type and id under the enclosing class. The
 * second loop turns each group into a class named after the simple class name plus a suffix, in a
 * fixed generated package. That class has an empty bind method, and each field's data appears
 * inside it only as a comment line.
 */
package com.fenmelix;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.tools.JavaFileObject;

@SupportedAnnotationTypes("com.fenmelix.BindView")
@SupportedSourceVersion(SourceVersion.RELEASE_6)
public class ButterKnifeProcessor extends AbstractProcessor {

    /**
     * Appended to the simple class name, so a class Main yields Main_Adapter.
     */
    public static final String suffix = "_Adapter";

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnv) {

        //目标类 对应所有注解信息BindAnnotion
        Map<TypeElement, List<BindAnnotion>> map = new HashMap<>();

        // BindView targets fields only, and a field's enclosing element is its declaring type, so
        // the cast below holds.
        for (Element e : roundEnv.getElementsAnnotatedWith(BindView.class)) {
            TypeElement classElement = (TypeElement) e.getEnclosingElement();
            // The get-or-create keeps one list per class, and the ArrayList holds that class's
            // fields in the order they are found.
            List<BindAnnotion> list = map.get(classElement);

            if (list == null) {
                list = new ArrayList<>();
                map.put(classElement, list);
            }

            //字段名称
            String fieldName = e.getSimpleName().toString();
            //字段类型
            TypeMirror typeMirror = e.asType();
            //获取注解的ID
            int id = e.getAnnotation(BindView.class).value();
            // Each entry carries the field name, its declared type and the annotation id for
            // rendering.
            BindAnnotion bindAnnotion = BindAnnotion.createViewBind(fieldName, typeMirror, id);
            list.add(bindAnnotion);

        }


        // Each class with BindView fields gets its own adapter source.
        for (TypeElement typeElement : map.keySet()) {

            //获取类的全路径名称
            String fullClassName = typeElement.getQualifiedName().toString();
            //simpleClassName 为类名
            String simpleClassName = typeElement.getSimpleName().toString();

            StringBuilder builderContent = new StringBuilder();
            builderContent.append("package com.chiclaim.processor.generated;\n\n");
            builderContent.append("public class ");

            builderContent.append(simpleClassName).append(suffix);

            // The body starts with two tabs, and each entry line ends with the same indent, so
            // every comment line sits two tabs deep.
            builderContent.append("")
                    .append(" {\n\n")
                    .append("\tpublic void bind() {\n")
                    .append("\t\t");


            List<BindAnnotion> annotionList = map.get(typeElement);
            // For a field named title of type java.lang.String with id 5, this emits "// title
            // (java.lang.String) 5".
            for (BindAnnotion bindAnnotion : annotionList) {
                // Each entry is a line comment, so the generated source compiles.
                builderContent.append("// ").append(bindAnnotion.getName())
                        .append("  ")
                        .append("(")
                        .append(bindAnnotion.getType().toString())
                        .append(")")
                        .append(" ")
                        .append(bindAnnotion.getValue())
                        .append("\n\t\t");
            }
            // This closes the bind method, and the next brace closes the class body.
            builderContent.append("}\n" + "\t");
            builderContent.append("}");

            //写出生成的源文件
            try {
                // An exception from the filer, such as a clash of two classes' simple names, is
                // only printed.
                JavaFileObject bindingFile = processingEnv.getFiler().
                        createSourceFile("com.chiclaim.processor.generated." + simpleClassName + suffix);


                // The writer is closed only when writing succeeds.
                Writer writer = bindingFile.openWriter();

                String code = builderContent.toString();
                writer.write(code);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true claims BindView, so later processors are not asked to handle it.
        return true;
    }
}
