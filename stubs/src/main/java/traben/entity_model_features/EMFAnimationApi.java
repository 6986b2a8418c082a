// Stand-in for Entity Model Features' EMFAnimationApi: other mods register conditions that pause EMF's animation of an entity.
package traben.entity_model_features;

import java.util.function.Function;

import standin.mods.EmfStandin;
import traben.entity_model_features.utils.EMFEntity;

public interface EMFAnimationApi {
    static boolean registerPauseCondition(Function<EMFEntity, Boolean> condition) throws Exception {
        if (condition == null) throw new IllegalArgumentException("condition");
        return EmfStandin.addCondition(condition);
    }
}
