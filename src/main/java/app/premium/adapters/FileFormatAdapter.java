/*
 * Shows each FileFormat as a list row titled with its toString text, and reports a tapped row's
 * format to an optional FormatListener. The base adapter is given the Inflater function object to
 * create row bindings, and bind fills a binding for the item at a position.
 */
package app.premium.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.base.BaseRecyclerAdapter;
import app.binding.FileFormatTypeListBinding;
import app.listener.FormatListener;

import com.draranor.noisereducer.data._enum.FileFormat;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FileFormatAdapter
        extends BaseRecyclerAdapter<FileFormat, FileFormatTypeListBinding> {
    /**
     * Null until setListener is called; taps before then are dropped.
     */
    private FormatListener listener;

    public FileFormatAdapter() {
        super(Inflater.INSTANCE);
    }

    @Override
    public void bind(FileFormatTypeListBinding binding, FileFormat item, int position) {
        binding.title.setText(item.toString());
        binding.getRoot().setOnClickListener(view -> {
            // Read when the tap happens, so a listener set after binding still gets the event.
            if (listener != null) {
                // The format is looked up again through getItem at the position captured when the
                // row was bound.
                listener.onFormatSelected(getItem(position));
            }
        });
    }

    public final void setListener(FormatListener formatListener) {
        this.listener = formatListener;
    }

    /**
     * Function reference to the binding's static inflate method, used by the base adapter
     * to create item bindings.
     */
    static final class Inflater extends FunctionReferenceImpl implements Function3 {

        /**
         * One shared instance, passed to the base constructor.
         */
        public static final Inflater INSTANCE = new Inflater();

        Inflater() {
            // Arity 3 matches the three inflate arguments: inflater, parent view and attach flag.
            super(3, FileFormatTypeListBinding.class, "inflate",
                    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)" +
                            "Lcom/draranor/noisereducer/databinding/FileFormatTypeListRecyclerBinding;", 0);
        }

        public final FileFormatTypeListBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
            return FileFormatTypeListBinding.inflate(inflater, viewGroup, attachToRoot);
        }

        @Override
        public Object invoke(Object inflater, Object viewGroup, Object attachToRoot) {
            // The casts throw ClassCastException if arguments of other types are passed.
            return inflate((LayoutInflater) inflater, (ViewGroup) viewGroup, (Boolean) attachToRoot);
        }
    }
}
