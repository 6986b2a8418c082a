// Stand-in for Epic Fight's AssetAccessor: a handle that gives a registered asset.
package yesman.epicfight.api.asset;

public interface AssetAccessor<O> {
    O get();
}
