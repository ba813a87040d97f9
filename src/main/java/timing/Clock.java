package timing;

/** The clock a WorkComponent is built with. */
public class Clock {
}
