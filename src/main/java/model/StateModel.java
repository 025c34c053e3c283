package model;

/**
 * The value a StateHolder holds.
 */
public class StateModel {
}
