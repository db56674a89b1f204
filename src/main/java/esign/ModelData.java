package esign;

import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;

/** Model data. */
final class ModelData {
   /** Model name. */
   String name;
   /** X3D nodes of the model. */
   NodeContainer nodes[];
   /** List of texture names. */
   String[] textureNames;

   MaterialNode material;

   /**
    * The loader is ignored; every field starts null.
    */
   ModelData(GeometryCache loader) {}
}
