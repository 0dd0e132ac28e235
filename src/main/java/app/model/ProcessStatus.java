/*
 * Models the states of a processing job as a fixed set of nested subclasses of an abstract base.
 * Each state carries an id text, InProgressStatus adds a progress value, and FailedStatus adds a
 * message. Jackson writes and reads the concrete type through a name stored in the id property and
 * ignores unknown properties on input. The convenience constructors set id to the name their
 * subtype is registered under. Callers tell the states apart by type, for example through
 * isInProgress.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * The type name goes into the JSON property id. Every subclass also maps a field to id, and with
 * the convenience constructors both hold the same text, for example Idle for IdleStatus.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "id")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = ProcessStatus.class, name = "Status"),
        @JsonSubTypes.Type(value = ProcessStatus.IdleStatus.class, name = "Idle"),
        @JsonSubTypes.Type(value = ProcessStatus.StartedStatus.class, name = "Started"),
        @JsonSubTypes.Type(value = ProcessStatus.InProgressStatus.class, name = "InProgress"),
        @JsonSubTypes.Type(value = ProcessStatus.SucceedStatus.class, name = "Succeed"),
        @JsonSubTypes.Type(value = ProcessStatus.FailedStatus.class, name = "Failed"),
        @JsonSubTypes.Type(value = ProcessStatus.CanceledStatus.class, name = "Canceled"),
        @JsonSubTypes.Type(value = ProcessStatus.FinishedStatus.class, name = "Finished")})
public abstract class ProcessStatus implements Serializable {


    // Private, so only the classes nested in this file can extend ProcessStatus, and the set of
    // states stays fixed.
    private ProcessStatus() {
        super();
    }

    // True only for InProgressStatus; every other state, StartedStatus included, gives false.
    public final boolean isInProgress(){
        return this instanceof ProcessStatus.InProgressStatus;
    }

    public static final class IdleStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;


        public IdleStatus(String id) {
            super();
            this.id = id;
        }

        public IdleStatus() {
            this("Idle");
        }

        @Override
        public String toString() {
            return "Idle id=" + this.id;
        }
    }

    // Has no toString override, so unlike the other states it prints Object's default class name
    // and hash code.
    public static final class StartedStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;


        public StartedStatus(String id) {
            super();
            this.id = id;
        }

        public StartedStatus() {
            this("Started");
        }

    }

    public static final class InProgressStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;
        @JsonProperty("progress")
        private final double progress;


        /**
         * There is no no-arg constructor, so progress must always be supplied.
         */
        public InProgressStatus(double progress) {
            this(progress, "InProgress");
        }

        /**
         * Jackson uses this two-argument constructor, so a serialized progress value survives a
         * round trip; a missing progress property becomes 0.0, and no range check is applied to
         * any value.
         */
        @JsonCreator
        public InProgressStatus(@JsonProperty("progress") double progress,
                                @JsonProperty("id") String id) {
            super();
            this.progress = progress;
            this.id = id;
        }

        @Override
        public String toString() {
            // For example, new InProgressStatus(0.5) prints as InProgress id=InProgress
            // progress=0.5.
            return "InProgress id=" + this.id + " progress=" + this.progress;
        }
    }

    public static final class SucceedStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;

        public SucceedStatus(String id) {
            super();
            this.id = id;
        }

        public SucceedStatus() {
            this("Succeed");
        }

        @Override
        public String toString() {
            return "Succeed id=" + this.id;
        }
    }

    public static final class FailedStatus extends ProcessStatus {

        /**
         * Declared as Object, so on deserialization Jackson yields the JSON value in its natural
         * form, such as a String, number, List or Map, rather than the class that was originally
         * passed in.
         */
        @JsonProperty("message")
        private final Object message;

        @JsonProperty("id")
        private final String id;

        public FailedStatus(Object message) {
            this(message, "Failed");
        }

        @JsonCreator
        public FailedStatus(@JsonProperty("message") Object message,
                            @JsonProperty("id") String id) {
            super();
            this.message = message;
            this.id = id;
        }

        /**
         * Returns exactly what was passed in, which may be null, so callers must check its runtime
         * type before using it.
         */
        public final Object getMessage() {
            return this.message;
        }

        @Override
        public String toString() {
            return "Failed id=" + this.id + " message=" + this.message;
        }
    }

    public static final class CanceledStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;

        public CanceledStatus(String id) {
            super();
            this.id = id;
        }

        public CanceledStatus() {
            this("Canceled");
        }


        @Override
        public String toString() {
            return "Canceled id=" + this.id;
        }

    }

    public static final class FinishedStatus extends ProcessStatus {

        @JsonProperty("id")
        private final String id;

        public FinishedStatus(String id) {
            super();
            this.id = id;
        }

        public FinishedStatus() {
            this("Finished");
        }


        @Override
        public String toString() {
            return "Finished id=" + this.id;
        }
    }
}
