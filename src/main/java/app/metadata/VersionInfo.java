package app.metadata;

import ac.IntRange;
import ed.BaseVersion;
import ib.CollectionUtils;
import ib.IntIterator;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import ub.Intrinsics;

public final class VersionInfo extends BaseVersion {
    public static final VersionReader READER = new VersionReader();
    public static final VersionInfo VERSION_1_0_7 = new VersionInfo(new int[]{1, 0, 7});
    /**
     * Has zero components.
     */
    public static final VersionInfo UNKNOWN_VERSION = new VersionInfo(new int[0]);

    public static final class VersionReader {
        private VersionReader() {
        }

        /**
         * Reads big-endian ints: a count n, then n components. For example, the ints 3, 1, 0, 7
         * give a version of [1, 0, 7].
         */
        public VersionInfo read(InputStream stream) {
            try {
                Intrinsics.e(stream, "stream");
                DataInputStream dataInputStream = new DataInputStream(stream);
                // the first int is the number of version components that follow
                Iterable<Integer> range = new IntRange(1, dataInputStream.readInt());
                Collection<Integer> numbers = new ArrayList<>(CollectionUtils.q(range, 10));
                Iterator<Integer> iterator = range.iterator();
                while (iterator.hasNext()) {
                    ((IntIterator) iterator).b();
                    numbers.add(dataInputStream.readInt());
                }
                int[] numberArray = CollectionUtils.p0(numbers);
                int[] numberCopy = Arrays.copyOf(numberArray, numberArray.length);
                return new VersionInfo(numberCopy);
            } catch (Throwable thrown) {
                // Failures, including end of stream before n components are read, propagate
                // unchanged rather than wrapped.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions such as IOException without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public VersionInfo(int... numbers) {
        // The array is copied, so later changes to the caller's array do not reach this version.
        super(Arrays.copyOf(numbers, numbers.length));
        Intrinsics.e(numbers, "numbers");
    }

    public boolean isAtLeastDefault() {
        return f(VERSION_1_0_7);
    }
}
