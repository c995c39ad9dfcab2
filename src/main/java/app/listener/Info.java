package app.listener;

/** What a ResultCallback's success hands on. */
public class Info {
}
