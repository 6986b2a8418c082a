// Stand-in for Entity Model Features' EMFAnimationApi: other mods register conditions that pause EMF's animation of an entity.
package traben.entity_model_features;

import java.util.function.Function;

import standin.mods.EmfStandin;
import traben.entity_model_features.utils.EMFEntity;

public final class EMFAnimationApi {
    private EMFAnimationApi() {}

    public static void registerPauseCondition(Function<EMFEntity, Boolean> condition) {
        if (condition == null) throw new IllegalArgumentException("condition");
        EmfStandin.addCondition(condition);
    }
}
