package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.d_2;
import kotlin.reflect.jvm.internal.impl.metadata.e_2;
import kotlin.reflect.jvm.internal.impl.metadata.f_2;
import kotlin.reflect.jvm.internal.impl.metadata.h_2;
import kotlin.reflect.jvm.internal.impl.metadata.l_2;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;
import kotlin.reflect.jvm.internal.impl.protobuf.g_2;
import kotlin.reflect.jvm.internal.impl.protobuf.i_2;

/**
 * Protobuf extensions on the metadata messages. The number in each declaration is the field number
 * that identifies the extension in serialized data, so changing it stops existing data from being
 * read.
 */
public final class ProtoExtensions {
    /**
     * A scalar INT32 extension, unlike the MESSAGE-typed annotation lists below.
     */
    public static final i_2.f_2<f_2, Integer> versionExtension = i_2.r(f_2.P(),  0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    public static final i_2.f_2<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation;
    public static final i_2.f_2<kotlin.reflect.jvm.internal.impl.metadata.b_2, List<ProtoBuf$Annotation>> packageAnnotation;
    public static final i_2.f_2<e_2, List<ProtoBuf$Annotation>> enumEntryAnnotation;
    public static final i_2.f_2<h_2, List<ProtoBuf$Annotation>> functionAnnotation;
    public static final i_2.f_2<h_2, List<ProtoBuf$Annotation>> propertyAnnotation;
    public static final i_2.f_2<h_2, List<ProtoBuf$Annotation>> propertyGetterAnnotation;
    public static final i_2.f_2<h_2, ProtoBuf$Annotation.Argument.Value> annotationArgumentValue;
    public static final i_2.f_2<d_2, List<ProtoBuf$Annotation>> constructorAnnotation;
    public static final i_2.f_2<l_2, List<ProtoBuf$Annotation>> typeAnnotation;
    public static final i_2.f_2<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeUseAnnotation;
    public static final i_2.f_2<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation;

    static {
        ProtoBuf$Class defaultInstance = ProtoBuf$Class.x0();
        ProtoBuf$Annotation eDefaultInstance = ProtoBuf$Annotation.E();
        WireFormat.FieldType messageType = WireFormat.FieldType.MESSAGE;
        // The same number, 150, is reused across different extended message types. That is allowed
        // because extension numbers only need to be unique within the message they extend.
        classAnnotation = i_2.p( defaultInstance, eDefaultInstance, null, 150, messageType, false, ProtoBuf$Annotation.class);
        packageAnnotation = i_2.p( kotlin.reflect.jvm.internal.impl.metadata.b_2.M(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        enumEntryAnnotation = i_2.p( e_2.f0(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        functionAnnotation = i_2.p( h_2.d0(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        // For the same extended type h_2, the numbers 150, 151, 152 and 153 must all stay
        // distinct.
        propertyAnnotation = i_2.p( h_2.d0(), ProtoBuf$Annotation.E(), null, 152, messageType, false, ProtoBuf$Annotation.class);
        propertyGetterAnnotation = i_2.p( h_2.d0(), ProtoBuf$Annotation.E(), null, 153, messageType, false, ProtoBuf$Annotation.class);
        annotationArgumentValue = i_2.r( h_2.d0(), ProtoBuf$Annotation.Argument.Value.Q(), ProtoBuf$Annotation.Argument.Value.Q(), null, 151, messageType, ProtoBuf$Annotation.Argument.Value.class);
        constructorAnnotation = i_2.p( d_2.I(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        typeAnnotation = i_2.p( l_2.N(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        typeUseAnnotation = i_2.p( ProtoBuf$Type.c0(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
        typeParameterAnnotation = i_2.p( ProtoBuf$TypeParameter.P(), ProtoBuf$Annotation.E(), null, 150, messageType, false, ProtoBuf$Annotation.class);
    }

    /**
     * Every extension declared above is added here, and a parse using this registry recognizes
     * only the extensions it holds. The static initializer has already run, so none of these
     * fields is null here.
     */
    public static void registerExtensions(g_2 registry) {
        registry.a(versionExtension);
        registry.a(classAnnotation);
        registry.a(packageAnnotation);
        registry.a(enumEntryAnnotation);
        registry.a(functionAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertyGetterAnnotation);
        registry.a(annotationArgumentValue);
        registry.a(constructorAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeUseAnnotation);
        registry.a(typeParameterAnnotation);
    }
}
