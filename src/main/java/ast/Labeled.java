package ast;

/**
 * For nodes which have a label
 */
public interface Labeled {

	String getLabel();
}
