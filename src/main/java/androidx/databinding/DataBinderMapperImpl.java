package androidx.databinding;

/**
 * The mapper DataBindingUtil loads (written to fit the committed mappers): the app's own mapper,
 * which brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.brilaro.fit.DataBinderMapperImpl());
  }
}
