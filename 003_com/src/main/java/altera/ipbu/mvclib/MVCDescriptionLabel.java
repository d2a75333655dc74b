package altera.ipbu.mvclib;

public class MVCDescriptionLabel {
}
