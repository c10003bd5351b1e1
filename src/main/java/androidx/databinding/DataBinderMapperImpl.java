package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's mapper, which in turn brings in
 * the binding adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melrario.authenticator.DataBinderMapperImpl());
  }
}
