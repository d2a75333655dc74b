package altera.ipbu.mvclib;

public class MVCLabel {
}
