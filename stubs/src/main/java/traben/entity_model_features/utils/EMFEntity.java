// Stand-in for Entity Model Features' EMFEntity: the interface EMF mixes into every entity (no members needed here).
package traben.entity_model_features.utils;

public interface EMFEntity {}
