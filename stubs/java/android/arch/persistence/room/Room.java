// Stands in for Room 1.x's Room: the entry point that builds a database from its generated <Database>_Impl class.
package android.arch.persistence.room;

import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass,
            String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }

    /**
     * Instantiates the class the Room compiler generated for {@code klass}, named klass + suffix.
     */
    static <T, C> T getGeneratedImplementation(Class<C> klass, String suffix) {
        // Nested classes resolve to Outer$Inner_Impl here; Room looks for Outer_Inner_Impl.
        final String implName = klass.getName() + suffix;
        try {
            @SuppressWarnings("unchecked")
            final Class<T> aClass = (Class<T>) Class.forName(implName, true, klass.getClassLoader());
            return aClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
