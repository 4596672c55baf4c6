package us.renbenix.edit.sdk.core.model;

import java.io.File;
import java.util.List;

/**
 * The textures an effect is made with; the first is the one drawn.
 */
public class EffectTextureSet {
    public List<EffectTexture> textures;

    public String getTexturePath() {
        EffectTexture texture = textures.get(0);
        return texture.pkgDir + File.separator + texture.name;
    }
}
